/*
 * Forwards press, release, enter and exit on the plot to the panel's handlers.
 */
package analyzer.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Panel mouse buttons and enter/exit.
 */
class PanelMouseListener extends MouseAdapter
{
	final AnalysisPanel panel;	
	
	PanelMouseListener(AnalysisPanel panel)
	{
		super();
		this.panel = panel;
	}

    @Override
	public void mousePressed(MouseEvent e)
	{
		// The press sets the drag start, pending index and saved mode that the matching release
		// relies on.
		panel.handlePress(e);
	}
    @Override
	public void mouseReleased(MouseEvent e)
	{
		panel.handleRelease(e);
	}
    @Override
	public void mouseEntered(MouseEvent e)
	{
		panel.handleEnter(e);
	}
    @Override
	public void mouseExited(MouseEvent e)
	{
		panel.handleExit(e);
	}
}
