/*
 * Wires the Calculate Key button to CalculateKeyPanel.calculateKey; buildUi registers it, and the
 * event reaches the panel unchanged.
 */
package app.settings2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CalculateKeyListener implements ActionListener {

    final CalculateKeyPanel panel;

    CalculateKeyListener(CalculateKeyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.calculateKey( event );
    }
}
