/*
 * Adapter that lets a button reach the settings panel without the panel implementing
 * ActionListener itself; the event is passed through unchanged.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Has the settings panel choose the new-performer colour.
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
