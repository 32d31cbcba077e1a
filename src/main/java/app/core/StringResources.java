package app.core;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The program's UI texts: the ResourceBundle "StringResources" (src/main/resources). A missing key
 * gives "!key!". The other text lookups (core.Messages, app.coords.Messages, app.i18n.Messages,
 * widgets.WidgetTexts, tools.ToolTexts) read the same bundle through this class.
 */
public class StringResources {
    private static final String BUNDLE_NAME = "StringResources";

    /**
     * Null when no bundle is found for the system language; getString then returns "!key!" for
     * every key.
     */
    private static ResourceBundle bundle = load(Locale.getDefault());

    private static ResourceBundle load(Locale locale) {
        try {
            // Throws MissingResourceException only when no bundle matches, not even the base one.
            return ResourceBundle.getBundle(BUNDLE_NAME, locale);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    // Properties bundles are read as UTF-8 (Java 9+), so the text needs no re-decoding.
    public static String getString(String key) {
        try {
            if (bundle == null) {
                return '!' + key + '!';
            }
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }

    /** Switches to the bundle of the given language ("default" keeps the system language). */
    public static void setLanguage(String language) {
        // null and "default" in any case leave the current bundle unchanged.
        if (language != null && !language.equalsIgnoreCase("default")) {
            // Turns "pt_BR" into the tag "pt-BR", which forLanguageTag expects.
            ResourceBundle b = load(Locale.forLanguageTag(language.replace('_', '-')));
            // A language with no bundle keeps the current one, so texts are never lost.
            if (b != null) {
                bundle = b;
            }
        }
    }
}
