/*
 * On each key release, hands the event to the tool panel, which redescribes the route and enables
 * saving.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RouteKeyListener extends KeyAdapter {
    final TraditionalToolPanel panel;

    RouteKeyListener (TraditionalToolPanel dialog) {
        panel = dialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        panel.onRouteKeyReleased(e);
    }
}
