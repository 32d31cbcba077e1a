/*
 * On any action from its control, resets the host's "FirstOnTop" integer through the polygon
 * panel.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstOnTopListener2 implements ActionListener {
    final PolygonToolPanel panel;

    FirstOnTopListener2(PolygonToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.host.resetInt("FirstOnTop");
    }
}
