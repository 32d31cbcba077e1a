/*
 * Routes the role combo's item events to the dialog's onRoleChanged, which reshapes the grid for
 * the role.
 */
package app.ftp.privilege;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RoleChangeListener implements ItemListener
	{
	final PrivilegeEditorDialog dialog;
  
	RoleChangeListener(PrivilegeEditorDialog dialog)
		{
		this.dialog = dialog;
    }

	public void itemStateChanged(ItemEvent e)
		{
		dialog.onRoleChanged(e);
		}

	}
