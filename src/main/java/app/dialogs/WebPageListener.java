/*
 * Forwards each button click to PurchaseInfoDialog.openWebPage, which opens the dialog's page
 * title through UrlLauncher with the parent frame as owner.
 */
package app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebPageListener implements ActionListener {

    final PurchaseInfoDialog dialog;

    WebPageListener(PurchaseInfoDialog dialog) {
        this.dialog = dialog;
    }//constructor

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.openWebPage(e);
    }
}
