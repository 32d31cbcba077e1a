/*
 * Forwards a press of the current-view button to the dialog's onCurrentView, which ends it with
 * result 2.
 */
package app.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurrentViewButtonListener implements ActionListener {

    final ConfirmSaveDialog dialog;

    CurrentViewButtonListener(ConfirmSaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.onCurrentView(event);
    }
}
