/*
 * Forwards a press of the save button to the dialog's onSave, which ends it with result 1.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonListener implements ActionListener {

    final ConfirmSaveDialog dialog;

    SaveButtonListener(ConfirmSaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.onSave(event);
    }
}
