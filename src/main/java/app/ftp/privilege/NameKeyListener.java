/*
 * Calls ConfirmDialog.onNameKey on every key release in the name field, which refreshes whether
 * Save is enabled.
 */
package app.ftp.privilege;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NameKeyListener extends KeyAdapter {
  final ConfirmDialog dialog;

  NameKeyListener(ConfirmDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void keyReleased(KeyEvent event) {
    dialog.onNameKey(event);
  }
}
