/*
 * Routes clicks on the backup dialog's confirm button to BackupDirectoryDialog.onConfirm, which
 * checks the chosen directory and asks for confirmation.
 */
package app.fontchooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackupConfirmListener implements ActionListener {

  final BackupDirectoryDialog owner;

  BackupConfirmListener(BackupDirectoryDialog _owner) {
    this.owner = _owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.onConfirm(e);
  }
}
