/*
 * Action listener that sets the owning settings panel's modified flag on every action event it
 * receives.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetFlagSetter implements ActionListener {
    
    ResetFlagSetter (SettingsPanel owner) {
        this.owner = owner;
    }
    final SettingsPanel owner;

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.modified = true;
    }
}
