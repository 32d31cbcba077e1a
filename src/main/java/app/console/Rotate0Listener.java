package app.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events to the panel with a direction of 0.
 */
class Rotate0Listener implements ActionListener {
    final PerformerIdPanel panel;

    Rotate0Listener(PerformerIdPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Zero radians is the reference direction that the other rotate listeners measure from.
        panel.onDirectionClicked(e, 0.0);
    }
}
