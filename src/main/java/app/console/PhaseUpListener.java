/*
 * Up arrow's action: turns selected performers to pi radians, which is byte angle 128 stored as
 * -128.
 */
package app.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PhaseUpListener implements ActionListener {
    final PerformerIdPanel panel;

    PhaseUpListener(PerformerIdPanel panel) { this.panel = panel; }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onDirectionClicked(e, Math.PI);
    }
}
