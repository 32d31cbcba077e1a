/*
 * Forwards OK button actions to the dialog's onOk, which saves the settings and hides it.
 */
package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener
{
	final StrideSettingsDialog dialog;
	
	OkListener(StrideSettingsDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.onOk(e);
	}
}
