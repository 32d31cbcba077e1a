package app.mideTor;

import app.settings.SettingsEvent;
import app.settings.SettingsListener;

/** Reloads the sheet's fade-effects setting when the program settings change. */
class FontDownMouseListener extends SettingsListener {
	final ProductionPanel owner;

	FontDownMouseListener(ProductionPanel owner) {
		this.owner = owner;
	}

	public void onSettingsChanged(SettingsEvent e) {
		// Only the fade-effects setting is reloaded.
		owner.loadEffectsSetting();
	}
}
