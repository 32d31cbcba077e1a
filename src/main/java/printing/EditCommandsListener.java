package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The Edit button of the instruction settings: opens the command set editor. */
class EditCommandsListener implements ActionListener {
  final InstructionSettingsPanel owner;

  EditCommandsListener(InstructionSettingsPanel owner) {
    this.owner = owner;
  }

  /**
   * Hands the click to the settings panel that owns the button.
   */
  public void actionPerformed(ActionEvent e) {
    owner.editCommands();
  }
}
