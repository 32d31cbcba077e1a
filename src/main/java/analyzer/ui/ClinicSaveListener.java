/*
 * Forwards the clinic settings dialog's OK button to saveSettings, which stores the four
 * checkboxes and hides the dialog.
 */
package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClinicSaveListener implements ActionListener {
    final ClinicSettingsDialog dialog;

    ClinicSaveListener(ClinicSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.dialog.saveSettings(e);
    }
}
