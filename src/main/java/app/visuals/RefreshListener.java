/*
 * Forwards each action event to the host visuals panel's onQuaternaryChanged; the event object is
 * neither passed on nor inspected.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener: quaternary selection changed
class RefreshListener implements ActionListener {
    final VisualsPanel c;

    RefreshListener(VisualsPanel host) {
        super();
        c = host;
    }
    //--------------------------------------------------V
    public void actionPerformed(ActionEvent e) {
        c.onQuaternaryChanged();
    }
}
