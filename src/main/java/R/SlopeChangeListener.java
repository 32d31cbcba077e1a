/*
 * Passes slope selector item events to the tool panel, which resets the controller's slope value
 * and redescribes the route.
 */
package R;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SlopeChangeListener implements ItemListener {
    final TraditionalToolPanel panel;

    SlopeChangeListener (TraditionalToolPanel dialog) {
        panel = dialog;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        panel.onSlopeChanged(event);
    }
}
