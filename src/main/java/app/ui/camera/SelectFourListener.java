/*
 * Ticks the apply check box whenever preset radio 4 fires, so choosing that preset also marks it
 * for storing on OK.
 */
package app.ui.camera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectFourListener
    implements ActionListener {
  SelectFourListener(SkyCameraPanel dialog) {
    this.dialog = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    dialog.applyCheckBox.setSelected(true);
  }

  final SkyCameraPanel dialog;
}
