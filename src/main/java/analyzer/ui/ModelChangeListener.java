/*
 * Restarts the owning panel's analysis whenever the document reports a close or an add.
 */
package analyzer.ui;

import app.drill.DataListener;
import app.drill.DocumentEvent;

/**
 * Trigger recalculation on document events.
 */
class ModelChangeListener extends DataListener
{
	final AnalysisPanel panel;	
	
	ModelChangeListener(AnalysisPanel panel)
	{
		super();
		this.panel = panel;
	}
	
	@Override
	public void onClose(DocumentEvent de)
	{
		panel.startAnalysis();
	}

	@Override
	public void onAdd(DocumentEvent docEvent)
	{
		// If an analysis thread is already running, startAnalysis only flags one more pass.
		panel.startAnalysis();
	}
}
