/*
 * Forwards every action event it receives to the owning preferences panel's chooseAudio handler,
 * passing the event through unchanged.
 */
package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FourthActionRelay implements ActionListener {
    final DrillPreferencesPanel owner;

    FourthActionRelay(DrillPreferencesPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.chooseAudio(event);
    }
}
