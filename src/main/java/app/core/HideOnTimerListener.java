/*
 * Hides the startup dialog when fired; StartupDialog uses it as the action of its 1500 ms Timer,
 * which finishCopy starts.
 */
package app.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideOnTimerListener implements ActionListener {
    final StartupDialog dialog;
    HideOnTimerListener (StartupDialog owner) {
        this.dialog = owner;
    }
    @Override
    public void actionPerformed (ActionEvent event) {
        dialog.setVisible(false);
    }
}
