/*
 * Routes the save button's action events to the dialog's onSave, which checks the name before
 * writing.
 */
package app.ftp.privilege;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener implements ActionListener
	{
	final PrivilegeEditorDialog dialog;
  
	SaveListener(PrivilegeEditorDialog dialog)
		{
		this.dialog = dialog;
    }

	public void actionPerformed(ActionEvent e)
		{
		dialog.onSave(e);
		}

	}
