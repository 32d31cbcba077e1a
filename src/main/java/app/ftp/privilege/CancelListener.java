/*
 * Forwards the cancel button's action events to the dialog's onCancel, which clears the confirmed
 * flag and hides the dialog.
 */
package app.ftp.privilege;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
	{
	final PrivilegeEditorDialog dialog;
  
	CancelListener(PrivilegeEditorDialog dialog)
		{
		this.dialog = dialog;
    }

	public void actionPerformed(ActionEvent e)
		{
		dialog.onCancel(e);
		}

	}
