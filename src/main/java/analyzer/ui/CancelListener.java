/*
 * Forwards Cancel button actions to the dialog's onCancel, which clears its confirmed flag and
 * hides it.
 */
package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
{
	final StrideSettingsDialog dialog;
	
	CancelListener(StrideSettingsDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.onCancel(e);
	}
}
