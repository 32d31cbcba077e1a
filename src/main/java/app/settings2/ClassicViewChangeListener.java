/*
 * Forwards every change event from the classic view radio to onClassicViewChanged, which marks the
 * panel modified and updates the v4 option.
 */
package app.settings2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ClassicViewChangeListener implements ChangeListener {
    final DisplaySettingsPanel panel;

    ClassicViewChangeListener(DisplaySettingsPanel panel) {
        this.panel = panel;
    }

    public void stateChanged(ChangeEvent e) {
        panel.onClassicViewChanged(e);
    }
}
