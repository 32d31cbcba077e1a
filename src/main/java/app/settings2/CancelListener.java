package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Has the settings panel choose the group start colour.
 */
class CancelListener implements ActionListener {

    final SettingsPanel dialog;

    CancelListener(SettingsPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.chooseStartGroupColor( event );
    }
}
