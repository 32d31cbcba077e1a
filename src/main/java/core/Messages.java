package core;

import app.core.StringResources;

/** Text lookup of the theatre window; the texts live in the StringResources bundle. */
public class Messages {

    public static String get(String key) {
        return StringResources.getString(key);
    }

    public static void setLanguage(String language) {
        // Static delegation, so every user of StringResources shares this one language.
        StringResources.setLanguage(language);
    }
}
