/*
 * Flags the panel as modified when the popup radio is clicked, so saveSettings stores the popup or
 * window choice.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupRadioListener implements ActionListener {
    final DisplaySettingsPanel panel;

    PopupRadioListener(DisplaySettingsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.modified = true;
    }
}
