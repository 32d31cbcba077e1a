/*
 * Calls attachView on the shared AutoSaveManager each time a settings change arrives; the event's
 * contents are never read.
 */
package app.core;

import app.settings.SettingsEvent;
import app.settings.SettingsListener;

class RefreshListener extends SettingsListener {
    final AutoSaveManager controller;

    RefreshListener(AutoSaveManager controller) {
        this.controller = controller;
    }

    @Override
    public void onSettingsChanged(SettingsEvent e) {
        controller.attachView();
    }
}
