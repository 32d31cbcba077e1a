package app.coords;

import app.core.StringResources;

/** Text lookup used by the drill, camera and coordinate classes; the texts live in the StringResources bundle. */
public class Messages {

    /**
     * All three methods look up the same key in the same bundle.
     */
    public static String getString(String key) {
        return StringResources.getString(key);
    }

    public static String getMessage(String key) {
        return StringResources.getString(key);
    }

    public static String get(String key) {
        return StringResources.getString(key);
    }
}
