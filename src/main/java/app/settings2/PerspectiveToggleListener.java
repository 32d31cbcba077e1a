/*
 * Hands clicks on the perspective enable checkbox to onEnableChanged, which enables both view
 * radios or clears their selection.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerspectiveToggleListener implements ActionListener {
    final DisplaySettingsPanel panel;

    PerspectiveToggleListener(DisplaySettingsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onEnableChanged(e);
    }
}
