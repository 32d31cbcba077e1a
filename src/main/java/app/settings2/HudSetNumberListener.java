/*
 * Rebuilds the HUD preview whenever the set-number checkbox is clicked, by calling the dialog's
 * refreshPreview method.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HudSetNumberListener implements ActionListener {
  final HudSetupDialog owner;

  HudSetNumberListener(HudSetupDialog dialog) {
    owner = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.refreshPreview();
  }
}
