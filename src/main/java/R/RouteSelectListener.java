/*
 * Passes combo item events to the tool panel, which loads the chosen route's stored text and slope
 * into its controls.
 */
package R;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RouteSelectListener implements ItemListener {
    final TraditionalToolPanel panel;

    RouteSelectListener (TraditionalToolPanel dialog) {
        panel = dialog;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        panel.onRouteSelected(event);
    }
}
