/*
 * Forwards the delete button's action event to the tool panel, which removes the selected route
 * from settings and list.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteRouteListener implements ActionListener {
    final TraditionalToolPanel panel;

    DeleteRouteListener (TraditionalToolPanel tradToolPanel) {
        panel = tradToolPanel;
    }

    @Override
    public void actionPerformed (ActionEvent event) {
        panel.deleteRoute(event);
    }
}
