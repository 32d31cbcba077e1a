/*
 * Forwards a press of the last-save button to the dialog's onLastSave, which ends it with result
 * 0.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LastSaveButtonListener implements ActionListener {

    final ConfirmSaveDialog dialog;

    LastSaveButtonListener(ConfirmSaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.onLastSave(event);
    }
}
