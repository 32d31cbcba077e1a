/*
 * Passes clicks on the HUD options button to openExtraOptions, which shows the HUD setup dialog
 * and records confirmed changes.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExtraOptionsListener implements ActionListener {
    final DisplaySettingsPanel panel;

    ExtraOptionsListener(DisplaySettingsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.openExtraOptions(e);
    }
}
