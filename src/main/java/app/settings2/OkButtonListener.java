package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the OK button press to the settings panel.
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
