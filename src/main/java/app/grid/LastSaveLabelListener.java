/*
 * Makes a mouse click on the last-save description fire the dialog's save button, so the dialog
 * ends with result 1.
 */
package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LastSaveLabelListener extends MouseAdapter {

    final ConfirmSaveDialog dialog;

    LastSaveLabelListener(ConfirmSaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        // Treat as though user clicked the button.
        dialog.saveButton.doClick();
    }
}
