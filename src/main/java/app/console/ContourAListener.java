/*
 * Contour A toggle's action: hands the click to the ID panel, which reruns the angle layout in
 * contour A mode.
 */
package app.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContourAListener implements ActionListener {
    final PerformerIdPanel panel;

    ContourAListener(PerformerIdPanel panel) { this.panel = panel; }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onContourAClicked(e);
    }
}
