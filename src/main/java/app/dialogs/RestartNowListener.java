/*
 * Click handler for the restart dialog's restart button. It calls restartApp, which hides the
 * dialog, flushes preferences and asks the update checker to restart.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestartNowListener implements ActionListener {

    final RestartNeededDialog dialog;

    RestartNowListener(RestartNeededDialog dialog) {
        this.dialog = dialog;
    }//constructor

    /**
     * Restarts the application
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.restartApp();
    }

}//RestartNowListener
