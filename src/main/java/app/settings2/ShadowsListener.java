/*
 * Sets the modified flag when the shadows checkbox is clicked, so the shadow setting is written on
 * save.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShadowsListener implements ActionListener {
    final DisplaySettingsPanel panel;

    ShadowsListener(DisplaySettingsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.modified = true;
    }
}
