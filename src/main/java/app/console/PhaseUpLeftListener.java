/*
 * Up-left arrow's action: turns selected performers to 5pi/4 radians, five eighths of a turn,
 * through the ID panel.
 */
package app.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PhaseUpLeftListener implements ActionListener {
    final PerformerIdPanel panel;

    PhaseUpLeftListener(PerformerIdPanel panel) {
        this.panel = panel;

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onDirectionClicked(e, 5*Math.PI/4);
    }
}
