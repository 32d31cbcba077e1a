/*
 * Routes action events raised by the backup dialog's embedded file chooser to
 * BackupDirectoryDialog.onChooserEvent, which takes no action.
 */
package app.fontchooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackupChooserListener implements ActionListener {

  final BackupDirectoryDialog owner;

  BackupChooserListener(BackupDirectoryDialog _owner) {
    this.owner = _owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.onChooserEvent(e);
  }
}
