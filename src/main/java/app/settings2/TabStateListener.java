package app.settings2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards stride-zone transparency slider changes to the settings panel.
 */
class TabStateListener implements ChangeListener {

    final SettingsPanel dialog;

    TabStateListener(SettingsPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        dialog.onStrideZoneTransparencyChanged( event );
    }
}
