/*
 * Rebuilds the HUD preview whenever the measure checkbox is clicked, by calling the dialog's
 * refreshPreview method.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HudMeasureListener implements ActionListener {
  final HudSetupDialog owner;

  HudMeasureListener(HudSetupDialog dialog) {
    owner = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.refreshPreview();
  }
}
