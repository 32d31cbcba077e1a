/*
 * Rebuilds the HUD preview whenever the count checkbox is clicked, by calling the dialog's
 * refreshPreview.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HudCountListener implements ActionListener {
  final HudSetupDialog owner;

  HudCountListener(HudSetupDialog dialog) {
    owner = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.refreshPreview();
  }
}
