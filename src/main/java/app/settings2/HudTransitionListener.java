/*
 * Rebuilds the HUD preview whenever the transition checkbox is clicked, by calling the dialog's
 * refreshPreview method.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HudTransitionListener implements ActionListener {
  final HudSetupDialog owner;

  HudTransitionListener(HudSetupDialog dialog) {
    owner = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.refreshPreview();
  }
}
