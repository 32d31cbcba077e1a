/*
 * Forwards OK clicks to the editor, which saves both tabs, sets confirmed and hides itself.
 */
package app.ui.camera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener
    implements ActionListener {
  OkButtonListener(CameraPositionEditor dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.onOkClicked(e);
  }

  final CameraPositionEditor dialog;
}
