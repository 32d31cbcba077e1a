/*
 * On a mouse press, hands the event to the tool panel, which only enables its save-route button in
 * response.
 */
package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RouteMouseListener extends MouseAdapter {
    final TraditionalToolPanel panel;

    RouteMouseListener (TraditionalToolPanel dialog) {
        panel = dialog;
    }
    
    @Override
    public void mousePressed(MouseEvent event) {
        panel.onRouteMousePressed(event);
    }
}
