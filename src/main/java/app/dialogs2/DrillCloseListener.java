/*
 * Routes action events from the Close button to DrillPasswordDialog.onClose, which hides the
 * dialog.
 */
package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrillCloseListener implements ActionListener {
    final DrillPasswordDialog dialog;
    DrillCloseListener(DrillPasswordDialog dialog) {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e) {
        dialog.onClose(e);
    }
}
