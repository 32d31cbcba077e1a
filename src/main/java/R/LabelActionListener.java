/*
 * Forwards the label mode button's action to showLabelCard, which shows the label card and reports
 * its text.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabelActionListener implements ActionListener {
    final ProfileSelToolPanel panel;

    LabelActionListener(ProfileSelToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.showLabelCard(event);
    }
}
