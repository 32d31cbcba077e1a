/*
 * Routes reset button clicks to resetToDefaults, which calls clearPanels on the settings and
 * relays out the scene view.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetButtonListener implements ActionListener {
    final DisplaySettingsPanel panel;

    ResetButtonListener(DisplaySettingsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.resetToDefaults(e);
    }
}
