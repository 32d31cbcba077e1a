package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import app.core.StringResources;

/**
 * Sends clicks on the 3D view radio here. It marks the panel modified and shows notice 8 above
 * the parent window. Programmatic selection does not fire this listener.
 */
class PerspectiveViewListener implements ActionListener {
    final DisplaySettingsPanel panel;

    PerspectiveViewListener(DisplaySettingsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.modified = true;
        JOptionPane.showMessageDialog(panel.context.getDisplayHelper().getFrame(), StringResources.getString("settings.PnlDisplay.8"));
    }
}
