/*
 * Flags the panel as modified when the window radio is clicked, so saveSettings stores the popup
 * or window choice.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WindowRadioListener implements ActionListener {
    final DisplaySettingsPanel panel;

    WindowRadioListener(DisplaySettingsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.modified = true;
    }
}
