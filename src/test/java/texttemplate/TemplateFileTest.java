/*
 * These tests save a text template to a .txtt file and read it back with its text, font size and
 * name intact, and they check that the editor can save a box as a new template.
 */
package texttemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.drill.Template;
import app.filedialog.TestApp;

/** The template editor saves a text box to a .txtt file and its list reads the file back. */
class TemplateFileTest {

	/**
	 * JUnit gives each test a new empty folder and removes it afterwards.
	 */
	@TempDir
	File dir;

	@Test
	void savedTextBoxIsReadBackWithItsTokens() throws Exception {
		Template box = new Template();
		box.setText("Set <page>\n<count> counts - <title>");
		box.fontSize = 18;
		// The name read back is the file name without its .txtt ending: "Set header.txtt" gives
		// "Set header".
		String path = new File(dir, "Set header.txtt").getPath();
		box.save(path);

		Template back = new Template(path);
		// The line break and the angle-bracket tokens must survive the round trip unchanged.
		assertEquals("Set <page>\n<count> counts - <title>", back.getText());
		assertEquals(18, back.fontSize);
		assertEquals("Set header", back.getName());
	}

	@Test
	void editorOpenedOnATextBoxCanSaveItAsANewTemplate() throws Exception {
		TestApp fixture = new TestApp(dir, new Drill());
		Template box = new Template();
		box.setText("Set <page>");
		TextTemplateEditor editor = new TextTemplateEditor(fixture.app, box);
		// Save As must be usable at once for a box that has never been saved to a file.
		assertTrue(((JButton) TestApp.get(editor, "saveAsButton")).isEnabled());
	}
}
