/*
 * Click handler for the restart dialog's close button. It does nothing beyond hiding, so no
 * preference flush and no restart take place.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestartCloseListener implements ActionListener {

    final RestartNeededDialog dialog;

    RestartCloseListener(RestartNeededDialog dialog) {
        this.dialog = dialog;
    }//constructor

    /**
     * Hides the dialog
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
    }

}//RestartCloseListener
