/*
 * When the four button fires, reads the panel's currently selected pace and stores it in the
 * controller under "Pace".
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PaceActionListener3 implements ActionListener {
    final PaceToolPanel panel;

    PaceActionListener3(PaceToolPanel pacetoolpanel) {
        panel = pacetoolpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        panel.controller.putInt("Pace", panel.getPace());
    }
}
