/*
 * Forwards each button click to PurchaseInfoDialog.onActivate, which marks the dialog confirmed,
 * hides it and opens the purchase catalog.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActivateListener implements ActionListener {

    final PurchaseInfoDialog dialog;

    ActivateListener(PurchaseInfoDialog dialog) {
        this.dialog = dialog;
    }//constructor

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onActivate(e);
    }
}
