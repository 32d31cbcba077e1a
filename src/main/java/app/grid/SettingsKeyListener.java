/*
 * Passes every key event from the toolkit-wide listener to the dialog's onKeyPressed, which
 * handles ENTER and ESCAPE.
 */
package app.grid;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

class SettingsKeyListener implements AWTEventListener {

    final ConfirmSaveDialog dialog;

    SettingsKeyListener(ConfirmSaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void eventDispatched(AWTEvent event) {
        // The cast holds because the dialog registers this listener with KEY_EVENT_MASK only.
        dialog.onKeyPressed((KeyEvent) event);
    }
}
