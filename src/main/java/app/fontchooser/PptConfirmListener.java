/*
 * Routes clicks on the directory dialog's confirm button to PptDirectoryDialog.onConfirm, which
 * checks the selection and asks for confirmation.
 */
package app.fontchooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PptConfirmListener implements ActionListener {

  final PptDirectoryDialog owner;

  PptConfirmListener(PptDirectoryDialog _owner) {
    this.owner = _owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.onConfirm(e);
  }
}
