/*
 * Repaints the whole dialog whenever the position slider moves, so the graph's point and label
 * follow it.
 */
package analyzer.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PositionSliderListener implements ChangeListener
{
	final StrideSettingsDialog dialog;
	
	PositionSliderListener(StrideSettingsDialog dialog)
	{
		this.dialog = dialog;
	}

	public void stateChanged(ChangeEvent e)
	{
		dialog.repaint();
	}
}
