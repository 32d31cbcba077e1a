/*
 * Forwards the clinic settings dialog's Cancel button to its cancel method, which hides the dialog
 * without storing anything.
 */
package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClinicCancelListener implements ActionListener {
    final ClinicSettingsDialog dialog;

    ClinicCancelListener(ClinicSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        this.dialog.cancel(evt);
    }
}
