/*
 * Up-right arrow's action: turns selected performers to 3pi/4 radians, three eighths of a turn,
 * through the ID panel.
 */
package app.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PhaseUpRightListener implements ActionListener {
    final PerformerIdPanel panel;

    PhaseUpRightListener(PerformerIdPanel panel) { this.panel = panel; }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onDirectionClicked(e, 3*Math.PI/4);
    }
}
