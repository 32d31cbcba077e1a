package app.i18n;

import app.core.StringResources;

/** Text lookup used by the camera and grid classes; the texts live in the StringResources bundle. */
public class Messages {

    public static String getString(String key) {
        // Every lookup passes straight to StringResources, so missing keys behave as there.
        return StringResources.getString(key);
    }
}
