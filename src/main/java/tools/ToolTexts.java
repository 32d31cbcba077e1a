package tools;

import app.core.StringResources;

/** Language of the tool texts; they are read from the StringResources bundle. */
public class ToolTexts {

    public static void setLanguage(String language) {
        // Only delegates to StringResources; nothing specific to tools is kept here.
        StringResources.setLanguage(language);
    }
}
