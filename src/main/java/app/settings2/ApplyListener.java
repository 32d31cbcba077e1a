package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Has the settings panel choose the group end colour.
 */
class EndGroupColorListener implements ActionListener {

    final SettingsPanel dialog;

    EndGroupColorListener(SettingsPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.chooseEndGroupColor( event );
    }
}
