package app.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the panel with a direction of 7*pi/4.
 */
class Rotate315Listener implements ActionListener {
    final PerformerIdPanel panel;

    Rotate315Listener(PerformerIdPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // 7*pi/4 radians, that is 315 degrees.
        panel.onDirectionClicked(e, 7*Math.PI/4);
    }
}
