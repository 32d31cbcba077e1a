/*
 * Forwards the name mode button's action to showNameCard, which shows the name card and reports
 * its text.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NameActionListener implements ActionListener {
    final ProfileSelToolPanel panel;

    NameActionListener(ProfileSelToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.showNameCard(event);
    }
}
