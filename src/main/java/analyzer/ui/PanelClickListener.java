/*
 * Forwards helper-button clicks to the panel's onPanelClicked, which does nothing unless a
 * subclass overrides it.
 */
package analyzer.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelClickListener extends MouseAdapter
{
	final AnalysisPanel panel;

	PanelClickListener(AnalysisPanel panel)
	{
		super();
		this.panel = panel;
	}
	@Override
	public void mouseClicked(MouseEvent e)
	{
		panel.onPanelClicked();
	}
}
