package app.view;

/**
 * Receives grid setting changes from an EventBus.
 */
public abstract class SettingsListener {
	/**
	 * Implementations can tell which setting changed from evt.getKey().
	 */
	public abstract void settingsChanged(SettingsEvent evt);
}
