package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Has the settings panel choose the group end colour.
 */
class ApplyListener implements ActionListener {

    final SettingsPanel dialog;

    ApplyListener(SettingsPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.chooseEndGroupColor( event );
    }
}
