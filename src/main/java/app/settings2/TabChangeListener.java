/*
 * Holds a single settings panel reference from construction and passes each ChangeEvent to
 * onEditHandleSizeChanged without altering it.
 */
package app.settings2;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards edit-handle slider changes to the settings panel.
 */
class TabChangeListener implements ChangeListener {

    final SettingsPanel dialog;

    TabChangeListener(SettingsPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        dialog.onEditHandleSizeChanged( event );
    }
}
