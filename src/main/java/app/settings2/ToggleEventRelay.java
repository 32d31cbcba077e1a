package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Has the owning settings panel clear the prompts and show the helper messages again.
 */
class ToggleEventRelay implements ActionListener {

    ToggleEventRelay (SettingsPanel owner) {
        this.owner = owner;
    }
    final SettingsPanel owner;

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.showHelperMessagesDialog(e);
    }
}
