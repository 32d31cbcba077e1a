package widgets;

import app.core.StringResources;

/** Language of the widget texts; they are read from the StringResources bundle. */
public class WidgetTexts {

    public static void setLanguage(String language) {
        // Same call as ToolTexts.setLanguage; nothing specific to widgets is kept here.
        StringResources.setLanguage(language);
    }
}
