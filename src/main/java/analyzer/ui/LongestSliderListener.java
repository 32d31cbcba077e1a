/*
 * Repaints the whole dialog whenever the longest slider moves, so the graph panel redraws from the
 * new value.
 */
package analyzer.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LongestSliderListener implements ChangeListener
{
	final StrideSettingsDialog dialog;
	
	LongestSliderListener(StrideSettingsDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void stateChanged(ChangeEvent e)
	{
		dialog.repaint();
	}
}
