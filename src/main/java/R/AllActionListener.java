/*
 * Forwards each action event unchanged to the profile selection panel's onAll handler, which
 * issues the "All" command.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AllActionListener implements ActionListener {
    final ProfileSelToolPanel panel;

    AllActionListener(ProfileSelToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.onAll(event);
    }
}
