/*
 * Forwards an action event to addRouteNamed on the tool panel, which asks for a new name and moves
 * the selected route's entry.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameRouteListener implements ActionListener {
    final TraditionalToolPanel panel;

    RenameRouteListener (TraditionalToolPanel tradToolPanel) {
        panel = tradToolPanel;
    }

    @Override
    public void actionPerformed (ActionEvent event) {
        panel.addRouteNamed(event);
    }
}
