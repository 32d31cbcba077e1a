/*
 * Marks the owning settings panel as modified on any action event; nothing here ever clears the
 * flag again.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableFlagListenerG implements ActionListener {

    final SettingsPanel dialog;

    EnableFlagListenerG(SettingsPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.modified = true;
    }
}
