/*
 * Marks the display settings panel modified when the effects checkbox is clicked, so saveSettings
 * writes the new value.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EffectsListener implements ActionListener {
    final DisplaySettingsPanel panel;

    EffectsListener(DisplaySettingsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.modified = true;
    }
}
