package app.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the panel with a direction of 3*pi/2.
 */
class Rotate270Listener implements ActionListener {
    final PerformerIdPanel panel;

    Rotate270Listener(PerformerIdPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // 3*pi/2 radians, that is 270 degrees.
        panel.onDirectionClicked(e, 3*Math.PI/2);
    }
}
