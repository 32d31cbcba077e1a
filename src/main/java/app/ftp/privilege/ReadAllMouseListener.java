/*
 * Routes mouse clicks on the read-all checkbox to the dialog's onReadAllClicked, which acts only
 * when checked.
 */
package app.ftp.privilege;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ReadAllMouseListener extends MouseAdapter
	{
	final PrivilegeEditorDialog dialog;
  
	ReadAllMouseListener(PrivilegeEditorDialog dialog)
		{
		this.dialog = dialog;
    }

	public void mouseClicked(MouseEvent e)
		{
		dialog.onReadAllClicked(e);
		}

	}
