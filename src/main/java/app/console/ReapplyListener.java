/*
 * Alternate toggle's action: reruns whichever direction or contour toggle is pressed, now with the
 * new alternate state.
 */
package app.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReapplyListener implements ActionListener {
    final PerformerIdPanel panel;
    ReapplyListener(PerformerIdPanel panel) { this.panel = panel; }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onReapplyClicked(e);
    }
}
