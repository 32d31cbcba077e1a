/*
 * Contour B toggle's action: hands the click to the ID panel, which reruns the angle layout in
 * contour B mode.
 */
package app.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContourBListener implements ActionListener {
    final PerformerIdPanel panel;
    ContourBListener(PerformerIdPanel panel) { this.panel = panel; }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onContourBClicked(e);
    }
}
