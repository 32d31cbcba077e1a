/*
 * Forwards an action event to saveRoute on the tool panel, which stores the current slope and
 * route under the selected name.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveRouteListener implements ActionListener {
    final TraditionalToolPanel panel;

    SaveRouteListener (TraditionalToolPanel tradToolPanel) {
        panel = tradToolPanel;
    }
    
    @Override
    public void actionPerformed (ActionEvent event) {
        panel.saveRoute(event);
    }
}
