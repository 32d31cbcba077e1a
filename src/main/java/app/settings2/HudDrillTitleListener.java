/*
 * Rebuilds the HUD preview whenever the drill-title checkbox is clicked, by calling the dialog's
 * refreshPreview.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HudDrillTitleListener implements ActionListener {
  final HudSetupDialog owner;

  HudDrillTitleListener(HudSetupDialog dialog) {
    owner = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.refreshPreview();
  }
}
