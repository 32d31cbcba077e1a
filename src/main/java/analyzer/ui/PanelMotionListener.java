/*
 * Forwards mouse motion on the plot: plain moves update the hover tab, and drags either resize the
 * window or extend the tab selection.
 */
package analyzer.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Panel motions.
 */
class PanelMotionListener extends MouseAdapter
{
	final AnalysisPanel panel;

	PanelMotionListener(AnalysisPanel panel)
	{
		super();
		this.panel = panel;
	}
    @Override
    public void mouseMoved(MouseEvent e)
    {
    	panel.updateHover(e);
    }
    @Override
	public void mouseDragged(MouseEvent e)
	{
		panel.handleDrag(e);
	}
}
