package app.cmdset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the onSaveSettingsClicked handler
 * of the InstructionReport.
 */
class SettingsAction implements ActionListener {
    
    final InstructionReport owner;
    
    /** Creates a new instance of SettingsAction */
    SettingsAction(InstructionReport owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // The event is passed through unchanged to the handler.
        owner.onSaveSettingsClicked(evt);
    }

}
