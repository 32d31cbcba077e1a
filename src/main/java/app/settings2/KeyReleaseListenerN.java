package app.settings2;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases in the new-performer size field to the settings panel.
 */
class KeyReleaseListenerN extends KeyAdapter {

    final SettingsPanel dialog;

    KeyReleaseListenerN(SettingsPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        dialog.onNewPerformerSizeKey( event );
    }
}
