/*
 * Each action event re-evaluates the enabled state of the host panel's lower fields, then sets
 * lowerChanged and calls the owner's enableApply, step for step like ClearListener.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener: update lower fields and flag the change
class ResetListener implements ActionListener {
    final BodyVisualsPanel c;

    ResetListener(BodyVisualsPanel host) {
        super();
        c = host;
    }
    //-----------------------------------------------------V
    public void actionPerformed(ActionEvent e) {
        c.updateLowerEnabled();
        c.lowerChanged = true;
        c.owner.enableApply();
    }
}
