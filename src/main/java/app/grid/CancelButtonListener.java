/*
 * Forwards a press of the cancel button to the dialog's onCancel, which ends it with result -1.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {

    final ConfirmSaveDialog dialog;

    CancelButtonListener(ConfirmSaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.onCancel(event);
    }
}
