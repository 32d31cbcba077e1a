/*
 * Sends restart button clicks to confirmRestart, which asks a yes or no question before restarting
 * the application.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestartButtonListener implements ActionListener {
    final DisplaySettingsPanel panel;

    RestartButtonListener(DisplaySettingsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.confirmRestart(e);
    }
}
