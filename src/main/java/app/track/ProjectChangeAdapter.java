/*
 * Forwards every settings change event to the registry's applySettings.
 */
package app.track;

import app.settings.SettingsEvent;
import app.settings.SettingsListener;

class ProjectChangeAdapter extends SettingsListener {
    final ListenerRegistry owner;
    ProjectChangeAdapter(ListenerRegistry owner) {
        this.owner = owner;
    }
    @Override
    public void onSettingsChanged(SettingsEvent e) {
        owner.applySettings(e);
    }
}
