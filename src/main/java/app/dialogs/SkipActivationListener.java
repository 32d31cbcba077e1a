/*
 * Forwards each button click to PurchaseInfoDialog.onSkipActivation, which marks the dialog
 * skipped and then opens the activation dialog.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SkipActivationListener implements ActionListener {

    final PurchaseInfoDialog dialog;

    SkipActivationListener(PurchaseInfoDialog dialog) {
        this.dialog = dialog;
    }//constructor

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onSkipActivation(e);
    }
}
