package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards option changes to the settings panel's change handler.
 */
class ActionForwardO implements ActionListener {

    final SettingsPanel dialog;

    ActionForwardO(SettingsPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.chooseNewPerformerColor( event );
    }
}
