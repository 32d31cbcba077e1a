/*
 * These tests check how a helper text and its link entries are split: a link entry is divided at
 * its first equals sign, every bundled text needs a short title before ">>", and a text with no
 * title is shown whole.
 */
package ui.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.ResourceBundle;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.filedialog.TestApp;

/** The helper pop-ups: texts of the form "title>>body<<label=link;..." from HelperResource. */
class HelpEntryTest {

    @TempDir
    Path dir;

    @Test
    void linkEntriesSplitAtTheFirstEqualsSign() {
        HelpEntry link = new HelpEntry(null, "Guide=http://127.0.0.1/a?b=c");
        assertEquals("Guide", link.toString());
        assertEquals("http://127.0.0.1/a?b=c", link.value);
        // A text with no '=' becomes the whole label and gets a null value.
        HelpEntry plain = new HelpEntry(null, "Just text");
        assertEquals("Just text", plain.label);
        assertNull(plain.value);
    }

    @Test
    void everyHelperTextHasATitle() {
        ResourceBundle bundle = ResourceBundle.getBundle("HelperResource");
        for (String key : bundle.keySet()) {
            // The ">>" mark must sit at index 1 to 79, so each title is at least one character
            // long and shorter than 80.
            int mark = bundle.getString(key).indexOf(">>");
            assertEquals(true, mark > 0 && mark < 80, key);
        }
    }

    @Test
    void aTextWithoutATitleKeepsItsFirstLetter() throws Exception {
        // DrillFiler's warning on opening a drill from a newer version has no "title>>" part
        TestApp fixture = new TestApp(dir.toFile(), new Drill());
        // This text has no ">>", so the dialog must show it whole, starting with its first letter.
        HelperMessageDialog dialog = new HelperMessageDialog(fixture.app, "UnknownCluster", "This drill was saved by a newer version.");
        assertEquals("This drill was saved by a newer version.", ((JTextArea) TestApp.get(dialog, "messageArea")).getText());
    }
}
