/*
 * Routes the Start button's action events to StartupDialog.startCopy, which queues the optional
 * old-data copies and begins copying.
 */
package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartListener implements ActionListener {
    final StartupDialog dialog;
    StartListener (StartupDialog owner) {
        this.dialog = owner;
    }
    @Override
    public void actionPerformed (ActionEvent event) {
        dialog.startCopy(event);
    }
}
