/*
 * Makes a mouse click on the current-view description act like a press of the current-view button,
 * yielding result 2.
 */
package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CurrentViewLabelListener extends MouseAdapter {

    final ConfirmSaveDialog dialog;

    CurrentViewLabelListener(ConfirmSaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        // Treat as though user clicked the button.
        dialog.currentViewButton.doClick();
    }
}
