/*
 * On each action event, refreshes which lower fields of the host panel are enabled, then flags the
 * lower section as changed and enables applying through the owner.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener: update lower fields and flag the change
class ClearListener implements ActionListener {
    final BodyVisualsPanel c;

    ClearListener(BodyVisualsPanel host) {
        super();
        c = host;
    }
    //----------------------------------------------------------V
    public void actionPerformed(ActionEvent e) {
        c.updateLowerEnabled();
        c.lowerChanged = true;
        c.owner.enableApply();
    }
}
