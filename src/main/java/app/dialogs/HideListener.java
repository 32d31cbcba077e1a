/*
 * Forwards each button click to PurchaseInfoDialog.hideDialog, which only hides the dialog and
 * leaves both choice flags unchanged.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideListener implements ActionListener {

    final PurchaseInfoDialog dialog;

    HideListener(PurchaseInfoDialog dialog) {
        this.dialog = dialog;
    }//constructor

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.hideDialog(e);
    }
}
