/*
 * Routes the write-all checkbox's action events to the dialog's onWriteAllClicked, which sets
 * every write flag.
 */
package app.ftp.privilege;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WriteAllListener implements ActionListener
	{
	final PrivilegeEditorDialog dialog;
  
	WriteAllListener(PrivilegeEditorDialog dialog)
		{
		this.dialog = dialog;
    }

	public void actionPerformed(ActionEvent e)
		{
		dialog.onWriteAllClicked(e);
		}

	}
