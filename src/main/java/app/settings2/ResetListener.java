package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Has the settings panel choose the secondary symbol colour.
 */
class SecondaryColorListener implements ActionListener {

    final SettingsPanel dialog;

    SecondaryColorListener(SettingsPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.chooseSecondaryColor( event );
    }
}
