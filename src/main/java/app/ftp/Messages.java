/*
 * Looks up UI strings from one resource bundle, chosen for the default locale when the class loads
 * and replaceable through setLocale.
 */
package app.ftp;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
    private static ResourceBundle bundle = ResourceBundle.getBundle("StringResource-PyFTPLibrary", Locale.getDefault());

    // Bundle text is read as ISO-8859-1 and re-decoded as UTF-8
    public static String getString(String key) {
        try {
            String value = bundle.getString(key);
            try {
                return new String(value.getBytes("ISO-8859-1"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return bundle.getString(key);
            }
        } catch (MissingResourceException e) {
            // A missing key returns that key wrapped in '!', so Title becomes !Title!, instead of
            // throwing.
            return '!' + key + '!';
        }
    }

    public static String get(String key) {
        return getString(key);
    }

    public static void setLocale(String loc) {
        // The word default, in any letter case, keeps the current bundle; any other value is
        // passed to Locale as a language code.
        if (!loc.equalsIgnoreCase("default")) {
            bundle = ResourceBundle.getBundle("StringResource-PyFTPLibrary", new Locale(loc));
        }
    }
}
