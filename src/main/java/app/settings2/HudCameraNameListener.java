/*
 * Rebuilds the HUD preview whenever the camera-name checkbox is clicked, by calling the dialog's
 * refreshPreview.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HudCameraNameListener implements ActionListener {
  final HudSetupDialog owner;

  HudCameraNameListener(HudSetupDialog dialog) {
    owner = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.refreshPreview();
  }
}
