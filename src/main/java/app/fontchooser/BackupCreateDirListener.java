/*
 * Routes clicks on the create-folder button to BackupDirectoryDialog.onCreateDirectory, which
 * creates the configured backup directory and selects it.
 */
package app.fontchooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackupCreateDirListener implements ActionListener
{
	final BackupDirectoryDialog owner;

	BackupCreateDirListener(BackupDirectoryDialog _owner)
	{
		this.owner = _owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		this.owner.onCreateDirectory(e);
	}
}
