/*
 * Sets the panel's modified flag when the HUD checkbox is clicked, so the HUD choice gets saved.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HudListener implements ActionListener {
    final DisplaySettingsPanel panel;

    HudListener(DisplaySettingsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.modified = true;
    }
}
