package app.settings2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases in the secondary size field to the settings panel.
 */
class KeyReleaseListenerM extends KeyAdapter {

    final SettingsPanel dialog;

    KeyReleaseListenerM(SettingsPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        dialog.onSecondarySizeKey( event );
    }
}
