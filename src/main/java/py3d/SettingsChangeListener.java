/*
 * Forwards every settings change to MainView.applySettings, which reapplies the view from the
 * current settings.
 */
package py3d;

import app.settings.SettingsEvent;
import app.settings.SettingsListener;

class SettingsChangeListener extends SettingsListener {
	final MainView outer;

	SettingsChangeListener(MainView outer) { this.outer = outer; }

	@Override
	public void onSettingsChanged(SettingsEvent event) { this.outer.applySettings(event); }
}
