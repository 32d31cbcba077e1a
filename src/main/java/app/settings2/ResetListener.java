package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Has the settings panel choose the secondary symbol colour.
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
