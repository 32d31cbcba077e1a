/*
 * Forwards an action event to the tool panel's addNewRoute, which prompts for a name and adds it
 * to the route list.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewRouteListener implements ActionListener {
    final TraditionalToolPanel panel;

    NewRouteListener (TraditionalToolPanel tradToolPanel) {
        panel = tradToolPanel;
    }

    @Override
    public void actionPerformed (ActionEvent event) {
        panel.addNewRoute(event);
    }
}
