/*
 * Sets the host body-visuals panel's upper-changed flag on every action event, then calls the
 * owner's enableApply so the pending edit can be applied.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener: update change-flag on click
class FlagUpdateListener implements ActionListener {
    final BodyVisualsPanel c;

    FlagUpdateListener(BodyVisualsPanel host) {
        super();
        c = host;
    }
    //-------------------------------------------------------V
    public void actionPerformed(ActionEvent e) {
        c.upperChanged = true;
        c.owner.enableApply();
    }
}
