/*
 * Reapplies the console window's size on every settings change; applyConsoleSize itself skips
 * unchanged sizes.
 */
package app.console;

import app.settings.SettingsEvent;
import app.settings.SettingsListener;

class ConsoleSizeListener extends SettingsListener {
	final ConsoleWindow window;
	ConsoleSizeListener(ConsoleWindow window) {
		this.window = window;
	}

	@Override
	public void onSettingsChanged(SettingsEvent e) {
		window.applyConsoleSize();
	}
}
