/*
 * Holds the instruction panel for the select-all combo; the chosen value is read from the combo
 * when settings are saved.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener implements ActionListener {



  final InstructionSettingsPanel panel;
  SelectAllListener(InstructionSettingsPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
  }


}
