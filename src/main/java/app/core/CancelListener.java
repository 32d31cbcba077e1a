/*
 * Routes the Cancel button's action events to StartupDialog.onCancel, which asks for confirmation
 * before hiding the dialog.
 */
package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
    final StartupDialog dialog;
    CancelListener (StartupDialog owner) {
        this.dialog = owner;
    }
    @Override
    public void actionPerformed (ActionEvent event) {
        dialog.onCancel(event);
    }
}
