/*
 * Forwards change events from the 3D view radio to onPerspectiveViewChanged, which enables or
 * disables the five 3D-only checkboxes.
 */
package app.settings2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PerspectiveViewChangeListener implements ChangeListener {
    final DisplaySettingsPanel panel;

    PerspectiveViewChangeListener(DisplaySettingsPanel panel) {
        this.panel = panel;
    }

    public void stateChanged(ChangeEvent e) {
        panel.onPerspectiveViewChanged(e);
    }
}
