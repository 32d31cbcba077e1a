/*
 * Forwards every change event from the second option box to the properties panel, which keeps the
 * fourth option consistent with it.
 */
package drill.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OptionTwoListener implements ChangeListener {
    final PropertiesPanel panel;

    OptionTwoListener(PropertiesPanel panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        panel.onOptionTwoChanged(event);
    }
}
