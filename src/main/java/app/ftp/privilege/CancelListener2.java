/*
 * Forwards the Cancel button's action event to ConfirmDialog.cancel, which clears the confirmed
 * flag and hides the dialog.
 */
package app.ftp.privilege;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener2 implements ActionListener {
  final ConfirmDialog dialog;
  CancelListener2(ConfirmDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    dialog.cancel(event);
  }
}
