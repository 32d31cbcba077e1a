/*
 * Forwards every action event to the host visuals panel's onPrimaryChanged without inspecting the
 * event, so all handling lives in the panel.
 */
package app.visuals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener: primary selection changed
class DispatchListener implements ActionListener {
    final VisualsPanel c;

    DispatchListener(VisualsPanel host) {
        super();
        c = host;
    }
    //-------------------------------------------------------V
    public void actionPerformed(ActionEvent e) {
        c.onPrimaryChanged();
    }
}
