/*
 * On each action event sets the settings panel's modified flag to true, whatever the event
 * carries; it never resets it.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableFlagListenerH implements ActionListener {

    final SettingsPanel dialog;

    EnableFlagListenerH(SettingsPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.modified = true;
    }
}
