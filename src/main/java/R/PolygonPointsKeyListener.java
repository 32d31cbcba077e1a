/*
 * After each key release, copies the polygon panel's points field value into the host under
 * "DataPoints".
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PolygonPointsKeyListener extends KeyAdapter {
    final PolygonToolPanel panel;

    PolygonPointsKeyListener(PolygonToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        panel.host.putInt("DataPoints", panel.pointsField.getValue());
    }
}
