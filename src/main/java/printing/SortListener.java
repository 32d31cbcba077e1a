/*
 * Attached to the sort combo; saveSettings reads the sort index straight from the combo.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SortListener implements ActionListener {


  final InstructionSettingsPanel panel;
  SortListener(InstructionSettingsPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
  }


}
