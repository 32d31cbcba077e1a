/*
 * Tells the dialog when its window has closed, so the dialog can remove its global key listener.
 */
package app.grid;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {

    final ConfirmSaveDialog dialog;

    WindowCloseListener(ConfirmSaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosed(WindowEvent event) {
        dialog.onWindowClosed(event);
    }
}
