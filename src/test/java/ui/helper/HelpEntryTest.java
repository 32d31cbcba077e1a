package ui.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

/** The helper pop-ups: texts of the form "title>>body<<label=link;..." from HelperResource. */
class HelpEntryTest {

    @Test
    void linkEntriesSplitAtTheFirstEqualsSign() {
        HelpEntry link = new HelpEntry(null, "Guide=http://127.0.0.1/a?b=c");
        assertEquals("Guide", link.toString());
        assertEquals("http://127.0.0.1/a?b=c", link.value);
        HelpEntry plain = new HelpEntry(null, "Just text");
        assertEquals("Just text", plain.label);
        assertNull(plain.value);
    }

    @Test
    void everyHelperTextHasATitle() {
        ResourceBundle bundle = ResourceBundle.getBundle("HelperResource");
        for (String key : bundle.keySet()) {
            int mark = bundle.getString(key).indexOf(">>");
            assertEquals(true, mark > 0 && mark < 80, key);
        }
    }
}
