/*
 * Forwards Delete clicks to the panel, which clears page extra data right away, without waiting
 * for OK.
 */
package app.ui.camera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteButtonListener implements ActionListener {
  DeleteButtonListener(SkyCameraPanel dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.onDeleteClicked(e);
  }

  final SkyCameraPanel dialog;
}
