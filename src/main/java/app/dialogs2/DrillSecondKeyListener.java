/*
 * Routes key releases in the dialog's secondInput field to
 * DrillPasswordDialog.onSecondKeyReleased, clearing the result.
 */
package app.dialogs2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DrillSecondKeyListener extends KeyAdapter {
    final DrillPasswordDialog dialog;
    DrillSecondKeyListener(DrillPasswordDialog dialog) {
        this.dialog = dialog;
    }
    public void keyReleased(KeyEvent e) {
        dialog.onSecondKeyReleased(e);
    }
}
