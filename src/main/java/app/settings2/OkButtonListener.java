/*
 * Listener that forwards each action event unchanged to the settings panel's chooseStrideZoneColor
 * method, holding only the panel it was built with.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Has the settings panel choose the stride-zone colour.
 */
class OkButtonListener implements ActionListener {

    final SettingsPanel dialog;

    OkButtonListener(SettingsPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.chooseStrideZoneColor( event );
    }
}
