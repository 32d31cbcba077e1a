/*
 * Routes key releases in the dialog's firstInput field to DrillPasswordDialog.onFirstKeyReleased,
 * clearing the result.
 */
package app.dialogs2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DrillFirstKeyListener extends KeyAdapter {
    final DrillPasswordDialog dialog;
    DrillFirstKeyListener(DrillPasswordDialog dialog) {
        this.dialog = dialog;
    }
    public void keyReleased(KeyEvent e) {
        dialog.onFirstKeyReleased(e);
    }
}
