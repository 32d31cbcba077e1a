/*
 * Marks the panel modified when the multisampling checkbox is clicked and shows notice 17. Because
 * the dialog has a null parent, it is centered on the screen rather than over the settings window.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import app.core.StringResources;

class MultisamplingListener implements ActionListener {
    final DisplaySettingsPanel panel;

    MultisamplingListener(DisplaySettingsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.modified = true;
        JOptionPane.showMessageDialog(null, StringResources.getString("settings.PnlDisplay.17"));
    }
}
