/*
 * Routes action events from the check button to DrillPasswordDialog.onCheck, which computes the
 * result.
 */
package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrillCheckListener implements ActionListener {
    final DrillPasswordDialog dialog;
    DrillCheckListener(DrillPasswordDialog dialog) {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e) {
        dialog.onCheck(e);
    }
}
