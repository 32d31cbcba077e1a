/*
 * Looks up localized text in the py3d.mideTor.messages bundle; a missing key comes back wrapped as
 * !key! instead of failing.
 */
package app.mideTor;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessageBundle {

	private static final ResourceBundle bundle = ResourceBundle
			.getBundle("py3d.mideTor.messages");

	public static String getMessage(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
