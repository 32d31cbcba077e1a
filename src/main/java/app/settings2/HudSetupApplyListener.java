/*
 * Passes clicks on the dialog's apply button to applyOptions, which stores every checkbox and
 * hides the dialog.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HudSetupApplyListener implements ActionListener {
  final HudSetupDialog owner;

  HudSetupApplyListener(HudSetupDialog dialog) {
    owner = dialog;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.applyOptions(e);
  }
}
