package app.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the panel with a direction of pi/4.
 */
class Rotate45Listener implements ActionListener {
    final PerformerIdPanel panel;

    Rotate45Listener(PerformerIdPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Clicks on this control request a 45 degree direction, pi/4 radians, measured from the
        // zero direction.
        panel.onDirectionClicked(e, Math.PI/4);
    }
}
