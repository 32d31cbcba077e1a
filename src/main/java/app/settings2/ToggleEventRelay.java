package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Relays toggle actions to the owning settings panel's onToggle handler.
 */
class ToggleEventRelay implements ActionListener {

    ToggleEventRelay (SettingsPanel owner) {
        this.owner = owner;
    }
    final SettingsPanel owner;

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.showSettingsDialog(e);
    }
}
