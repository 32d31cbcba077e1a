/*
 * Forwards the clinic dialog's step button to onStepClicked, which opens the stride settings and
 * refreshes panel 0 on confirmation.
 */
package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StepClickListener implements ActionListener {
    final ClinicSettingsDialog dialog;

    StepClickListener(ClinicSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.dialog.onStepClicked(e);
    }
}
