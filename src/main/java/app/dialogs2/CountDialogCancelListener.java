/*
 * Routes action events from the Cancel button to CountEditorDialog2.onCancel, which only hides the
 * dialog.
 */
package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CountDialogCancelListener implements ActionListener {
    final CountEditorDialog2 dialog;
    CountDialogCancelListener(CountEditorDialog2 dialog) {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e) {
        dialog.onCancel(e);
    }
}
