/*
 * Routes action events from the count editor button to CountEditorDialog2.onApply, which
 * registered this listener in initComponents.
 */
package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CountDialogApplyListener implements ActionListener {
    final CountEditorDialog2 dialog;
    CountDialogApplyListener(CountEditorDialog2 dialog) {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e) {
        dialog.onApply(e);
    }
}
