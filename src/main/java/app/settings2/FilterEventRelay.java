package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Relays filter actions to the owning settings panel's onFilter handler.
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
