package app.view;

import java.util.EventObject;

/**
 * A change of the grid settings held by an EventBus; key names the setting.
 */
public class SettingsEvent extends EventObject {
	private final String key;

	/**
	 * key is stored as given and not checked for null.
	 */
	public SettingsEvent(Object source, String key) {
		super(source);
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
