/*
 * Forwards every action event it receives to the owning preferences panel's applySettings handler,
 * passing the event through unchanged.
 */
package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FifthActionRelay implements ActionListener {
    final DrillPreferencesPanel owner;

    FifthActionRelay(DrillPreferencesPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.applySettings(event);
    }
}
