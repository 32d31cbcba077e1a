package app.events;

import java.awt.Color;

import app.settings.AppConstants;

/**
 * Default colours of the dialogs' text and shadows, taken from the program's colour constants.
 */
public class DefaultColors {

	/**
	 * The same Color objects as the AppConstants fields.
	 */
	public static final Color TEXT = AppConstants.BLACK;

	public static final Color SHADOW = AppConstants.GREY_COLOR;

	private DefaultColors() {
	}
}
