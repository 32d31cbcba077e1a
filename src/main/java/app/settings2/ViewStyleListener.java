/*
 * Routes v4 checkbox clicks to onViewStyleAction, which marks the panel changed and shows help
 * when the box becomes checked.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewStyleListener implements ActionListener {
    final DisplaySettingsPanel panel;

    ViewStyleListener(DisplaySettingsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onViewStyleAction(e);
    }
}
