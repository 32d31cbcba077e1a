/*
 * Forwards every action event it receives to the owning preferences panel's chooseLabelFont
 * handler, passing the event through unchanged.
 */
package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondActionRelay implements ActionListener {
    final DrillPreferencesPanel owner;

    SecondActionRelay(DrillPreferencesPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.chooseLabelFont(event);
    }
}
