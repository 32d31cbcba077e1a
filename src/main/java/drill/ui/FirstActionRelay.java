/*
 * Forwards every action event it receives to the owning preferences panel's chooseSymbolFont
 * handler, passing the event through unchanged.
 */
package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstActionRelay implements ActionListener {
    final DrillPreferencesPanel owner;

    FirstActionRelay(DrillPreferencesPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.chooseSymbolFont(event);
    }
}
