/*
 * Forwards every action event it receives to the owning preferences panel's saveDrill handler,
 * passing the event through unchanged.
 */
package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SixthActionRelay implements ActionListener {
    final DrillPreferencesPanel owner;

    SixthActionRelay(DrillPreferencesPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.saveDrill(event);
    }
}
