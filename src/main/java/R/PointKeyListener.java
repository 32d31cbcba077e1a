/*
 * After each key release, stores the point panel's current count value in its host under "Clone".
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PointKeyListener extends KeyAdapter {
    final PointToolPanel panel;

    PointKeyListener(PointToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        panel.host.putInt("Clone", panel.getPointCount());
    }
}
