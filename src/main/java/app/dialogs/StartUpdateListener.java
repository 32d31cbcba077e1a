/*
 * Forwards each button click to UpdateAvailableDialog.startUpdate, which shows a notice, opens the
 * download link saved by showIfNewer and hides the dialog.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartUpdateListener implements ActionListener {

    final UpdateAvailableDialog dialog;

    StartUpdateListener(UpdateAvailableDialog dialog) {
        this.dialog = dialog;
    }//constructor

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.startUpdate();
    }

}//StartUpdateListener
