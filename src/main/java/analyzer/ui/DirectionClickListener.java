/*
 * Forwards the clinic dialog's direction button to openDirectionDialog, which refreshes the
 * owner's panel 3 after a confirmed save.
 */
package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DirectionClickListener implements ActionListener {
    final ClinicSettingsDialog dialog;

    DirectionClickListener(ClinicSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.dialog.openDirectionDialog(e);
    }
}
