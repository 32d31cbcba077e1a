/*
 * Marks the host body-visuals panel's upper section as changed on every action event and asks the
 * panel's owner to enable applying.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener: update change-flag on click
class ApplyFlagListener implements ActionListener {
    final BodyVisualsPanel c;

    ApplyFlagListener(BodyVisualsPanel host) {
        super();
        c = host;
    }
    //---------------------------------------------------------V
    public void actionPerformed(ActionEvent e) {
        c.upperChanged = true;
        c.owner.enableApply();
    }
}
