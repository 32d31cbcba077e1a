/*
 * Calls StartupDialog.onWindowOpened when the dialog first opens, so it can offer the old-data
 * copy or start copying.
 */
package app.core;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowOpenListener extends WindowAdapter {
    final StartupDialog dialog;
    WindowOpenListener (StartupDialog owner) {
        this.dialog = owner;
    }
    @Override
    public void windowOpened (WindowEvent event) {
        dialog.onWindowOpened(event);
    }
}
