/*
 * Repaints the whole dialog whenever the shortest slider moves, so the graph redraws its line's
 * left end.
 */
package analyzer.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ShortestSliderListener implements ChangeListener
{
	final StrideSettingsDialog dialog;
	
	ShortestSliderListener(StrideSettingsDialog dialog)
	{
		this.dialog = dialog;
	}

	public void stateChanged(ChangeEvent e)
	{
		dialog.repaint();
	}
}
