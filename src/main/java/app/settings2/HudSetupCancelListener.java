/*
 * Handles the cancel button: clears the dialog's applied flag and hides it, so showDialog returns
 * false without saving.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HudSetupCancelListener implements ActionListener {
  final HudSetupDialog owner;

  HudSetupCancelListener(HudSetupDialog dialog) {
    owner = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.applied = false;
    owner.setVisible(false);
  }
}
