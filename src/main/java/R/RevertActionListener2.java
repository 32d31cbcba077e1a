/*
 * On each action, calls resetInt with "Revert" on the host of the AdjustSettings panel.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RevertActionListener2 implements ActionListener {
    final AdjustSettings panel;

    RevertActionListener2(AdjustSettings adjustsettings) {
        panel = adjustsettings;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        panel.host.resetInt("Revert");
    }
}
