/*
 * Rebuilds the HUD preview whenever the set-title checkbox is clicked, by calling the dialog's
 * refreshPreview method.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HudSetTitleListener implements ActionListener {
  final HudSetupDialog owner;

  HudSetTitleListener(HudSetupDialog dialog) {
    owner = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.refreshPreview();
  }
}
