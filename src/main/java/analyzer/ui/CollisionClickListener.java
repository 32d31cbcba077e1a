/*
 * Forwards the clinic dialog's collision button to openCollisionDialog, which shows the collision
 * settings and refreshes the owner's panel on confirmation.
 */
package analyzer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CollisionClickListener implements ActionListener {
    final ClinicSettingsDialog dialog;

    CollisionClickListener(ClinicSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.dialog.openCollisionDialog(e);
    }
}
