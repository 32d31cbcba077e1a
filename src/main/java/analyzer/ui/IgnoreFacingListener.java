/*
 * Each toggle of the ignore-facing checkbox calls updateEnabled, which enables the backward
 * controls only while unticked.
 */
package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IgnoreFacingListener implements ActionListener
{
	final StrideSettingsDialog dialog;
	
	IgnoreFacingListener(StrideSettingsDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.updateEnabled();
	}
}
