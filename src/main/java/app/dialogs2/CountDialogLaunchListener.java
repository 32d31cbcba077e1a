/*
 * Routes action events from the launch button to CountEditorDialog2.onLaunch, which opens the full
 * CountEditorDialog.
 */
package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CountDialogLaunchListener implements ActionListener {
    final CountEditorDialog2 dialog;
    CountDialogLaunchListener(CountEditorDialog2 dialog) {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e) {
        dialog.onLaunch(e);
    }
}
