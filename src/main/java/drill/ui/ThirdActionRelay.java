/*
 * Forwards every action event it receives to the owning preferences panel's resetDrill handler,
 * passing the event through unchanged.
 */
package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdActionRelay implements ActionListener {
    final DrillPreferencesPanel owner;

    ThirdActionRelay(DrillPreferencesPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.resetDrill(event);
    }
}
