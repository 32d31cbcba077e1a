/*
 * Right arrow's action: turns selected performers to pi/2 radians, stored as byte angle 64,
 * through the ID panel.
 */
package app.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PhaseRightListener implements ActionListener {
    final PerformerIdPanel panel;

    PhaseRightListener(PerformerIdPanel panel) {
        this.panel = panel;

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onDirectionClicked(e, Math.PI/2);
    }
}
