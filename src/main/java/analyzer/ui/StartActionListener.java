package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts the analysis when the enable checkbox is clicked.
 */
class StartActionListener implements ActionListener
{
	final AnalysisPanel panel;	
	
	StartActionListener(AnalysisPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// Each click starts or re-queues a run, whether the box is turned on or off.
		panel.startAnalysis();
	}
}
