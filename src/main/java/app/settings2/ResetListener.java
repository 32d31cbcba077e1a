package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the reset button press to the settings panel's restore handler.
 */
class ResetListener implements ActionListener {

    final SettingsPanel dialog;

    ResetListener(SettingsPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.chooseSecondaryColor( event );
    }
}
