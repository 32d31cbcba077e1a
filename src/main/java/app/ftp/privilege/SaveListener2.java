/*
 * Forwards the Save button's action event to ConfirmDialog.save, which copies the form into the
 * entry and closes the dialog.
 */
package app.ftp.privilege;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener2 implements ActionListener {
  final ConfirmDialog dialog;
  SaveListener2(ConfirmDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    dialog.save(event);
  }
}
