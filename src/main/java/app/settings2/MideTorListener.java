/*
 * Routes clicks on the MideTor checkbox to onMideTorToggled, which enables or disables the popup
 * and window radios.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MideTorListener implements ActionListener {
    final DisplaySettingsPanel panel;

    MideTorListener(DisplaySettingsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent ae) {
        panel.onMideTorToggled(ae);
    }
}
