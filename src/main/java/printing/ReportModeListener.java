/*
 * Re-checks which instruction options are enabled whenever the report mode combo fires an action
 * event.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportModeListener implements ActionListener {


  final InstructionSettingsPanel panel;
  ReportModeListener(InstructionSettingsPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.updateEnabledState();
  }


}
