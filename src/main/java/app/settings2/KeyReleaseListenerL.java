package app.settings2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases in the count-track increment field to the settings panel.
 */
class KeyReleaseListenerL extends KeyAdapter {

    final SettingsPanel dialog;

    KeyReleaseListenerL(SettingsPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        dialog.onCountTrackIncKey( event );
    }
}
