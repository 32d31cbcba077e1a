/*
 * Hides the update dialog on each click and touches no settings, unlike remindLater, which also
 * calls postponeUpdateAsk.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SkipUpdateListener implements ActionListener {

    final UpdateAvailableDialog dialog;

    SkipUpdateListener(UpdateAvailableDialog dialog) {
        this.dialog = dialog;
    }//constructor

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
    }

}
