package py3d;

import app.settings.SettingsEvent;
import app.settings.SettingsListener;

//
//	Updates the title bar when the licensing key changes
//
class LicenseCheckListener
extends SettingsListener {
	final TheaterWindow theater;

	LicenseCheckListener(TheaterWindow theaterwindow) {
		theater = theaterwindow;
	}

	@Override
	public void onSettingsChanged(SettingsEvent l) {
		// Only a change to the Key line in the Licensing section updates the title.
		if (l.isSection("Licensing") && l.isLine("Key")) {
			theater.updateTitle();
		}
	}
}
