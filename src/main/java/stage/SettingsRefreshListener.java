/*
 * Reloads the stride panel's zone color, transparency and button visibility whenever the
 * preferences report a settings change.
 */
package stage;

import app.settings.SettingsEvent;
import app.settings.SettingsListener;

// Watch for settings change
class SettingsRefreshListener extends SettingsListener {
	final StridePanel panel;

	SettingsRefreshListener(StridePanel panel) {
		this.panel=panel;
	}

	@Override
	public void onSettingsChanged(SettingsEvent e){
		panel.refreshSettings();
	}
}
