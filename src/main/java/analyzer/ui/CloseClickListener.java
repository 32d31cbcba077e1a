/*
 * Handles the clinic dialog's dismiss button by calling disposeAll on the dialog's
 * AnalyzerManager, rather than just hiding the dialog.
 */
package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseClickListener implements ActionListener {
    final ClinicSettingsDialog dialog;

    CloseClickListener(ClinicSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.dialog.owner.disposeAll();
    }
}
