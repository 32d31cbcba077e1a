/*
 * Routes each action event from the backup dialog's Cancel button to
 * BackupDirectoryDialog.onCancel, which hides the dialog.
 */
package app.fontchooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackupCancelListener implements ActionListener {

  final BackupDirectoryDialog owner;

  BackupCancelListener(BackupDirectoryDialog _owner) {
    this.owner = _owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.onCancel(e);
  }
}
