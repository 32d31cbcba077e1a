/*
 * Forwards the None button's action to onNone, which sends the "None" command and refocuses the
 * active field.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoneActionListener implements ActionListener {
    final ProfileSelToolPanel panel;

    NoneActionListener(ProfileSelToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.onNone(event);
    }
}
