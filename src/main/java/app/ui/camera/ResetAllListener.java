/*
 * Forwards reset clicks to the panel, which clears all stored presets only after a Yes answer.
 */
package app.ui.camera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetAllListener
    implements ActionListener {
  ResetAllListener(SkyCameraPanel dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.onResetClicked(e);
  }

  final SkyCameraPanel dialog;
}
