package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Relays toolbar view toggles to the owning settings panel.
 */
class FilterEventRelay implements ActionListener {

    FilterEventRelay (SettingsPanel owner) {
        this.owner = owner;
    }
    final SettingsPanel owner;

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onToolBarViewToggled(e);
    }
}
