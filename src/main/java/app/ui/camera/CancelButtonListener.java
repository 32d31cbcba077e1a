/*
 * Handles Cancel by clearing the editor's confirmed flag before hiding it, so a blocked showAt
 * returns false.
 */
package app.ui.camera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener
    implements ActionListener {
  CancelButtonListener(CameraPositionEditor dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.confirmed = false;
    dialog.setVisible(false);
  }

  final CameraPositionEditor dialog;
}
