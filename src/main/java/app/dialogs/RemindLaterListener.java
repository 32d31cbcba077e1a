/*
 * Forwards each button click to UpdateAvailableDialog.remindLater, which shows a notice, calls
 * postponeUpdateAsk on the settings and hides the dialog.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemindLaterListener implements ActionListener {

    final UpdateAvailableDialog dialog;

    RemindLaterListener(UpdateAvailableDialog dialog) {
        this.dialog = dialog;
    }//constructor

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.remindLater();
    }

}//RemindLaterListener
