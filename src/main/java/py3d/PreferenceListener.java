/*
 * Refreshes the owning menu's state whenever a settings change touches the personalized drill
 * books plug-in line or one of four licensing lines.
 */
package py3d;

import app.settings.SettingsEvent;
import app.settings.SettingsListener;

/**
 * Friendly class that listens for changes to user preferences.
 */
class PreferenceListener extends SettingsListener {
	final MainMenu owner;
	
	PreferenceListener(MainMenu component) {
		owner = component;
	}

	@Override
	public void onSettingsChanged(SettingsEvent e) {
		if (e.isSection("PlugIns") && e.isLine("Personalized Drill Books")) {
			owner.updateMenuState();
		}
		
		if (e.isSection("Licensing") && e.isLine("SNPrefix")) {
			owner.updateMenuState();
		}
		
		if (e.isSection("Licensing") && e.isLine("Restrictions")) {
			owner.updateMenuState();
		}
		
		if (e.isSection("Licensing") && e.isLine("Deauthorized")) {
			owner.updateMenuState();
		}
		
		if (e.isSection("Licensing") && e.isLine("Key")) {
			owner.updateMenuState();
		}
		
		// The classic-view flag is rechecked on every settings event, whatever its section, and
		// the menu refreshes only when the stored flag differs, so one event can refresh it twice.
		boolean haveClassicView = owner.app.getAppSettings().getDisplayBool("PerspectiveClassicView", false);
		if (owner.classicView != haveClassicView) {
			owner.classicView = haveClassicView;
			owner.updateMenuState();
		}
	}
}
