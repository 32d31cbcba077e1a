/*
 * Drives the texture picker and the external editor launcher against a temporary folder. The first
 * test points the app's base path at a Fabrics folder, selects an image in another folder and
 * presses Browse, which moves the file into Fabrics. It then presses Select and expects the path
 * under the base path. The second test walks every label and button of the launcher and its
 * details dialog, recursively, and fails on any text that begins with '!'.
 */
package app.texture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFrame;
import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.core.AppPaths;
import app.core.DisplayHelper;
import app.drill.Drill;
import app.filedialog.DialogAnswer;
import app.filedialog.TestApp;

/** The picker a texture row's edit button opens (favourite textures, drill textures). */
class TexturePickerDialogTest {

    @TempDir
    File dir;

    @Test
    void imageFromAnotherFolderIsMovedIntoTheTextureFolderAndPicked() throws Exception {
        TestApp fixture = new TestApp(dir, new Drill());
        TestApp.set(fixture.app, "displayHelper", new DisplayHelper(new JFrame()));
        File fabrics = new File(dir, "Fabrics");
        fabrics.mkdirs();
        final String base = fabrics.getPath() + File.separator;
        // The anonymous subclass overrides only getBasePath, so the base path becomes the Fabrics
        // folder with a trailing separator.
        TestApp.set(fixture.app, "appPaths", new AppPaths() {
            @Override
            public String getBasePath() {
                return base;
            }
        });
        File elsewhere = new File(dir, "pictures");
        elsewhere.mkdirs();
        assertTrue(new File(elsewhere, "red.png").createNewFile());

        TexturePickerDialog picker = new TexturePickerDialog(fixture.app, "Body");
        DialogAnswer.yes(() -> {
            picker.setFolder(elsewhere.getPath() + File.separator);
            ((JList<?>) TestApp.get(picker, "fileList")).setSelectedValue("red.png", true);
            // Browse... with a file of another folder selected moves it into the texture folder.
            ((AbstractButton) TestApp.get(picker, "browseButton")).doClick();
        });
        // The image must be gone from its source and present in Fabrics, so a copy alone would
        // fail this check.
        assertFalse(new File(elsewhere, "red.png").exists());
        assertTrue(new File(fabrics, "red.png").exists());

        // Select confirms the highlighted image.
        SwingUtilities.invokeAndWait(() -> { try { ((AbstractButton) TestApp.get(picker, "selectButton")).doClick(); } catch (Exception e) { throw new RuntimeException(e); } });
        assertTrue(picker.confirmed);
        assertEquals(base + "red.png", picker.getSelectedPath());
    }

    @Test
    void externalEditorsDialogsShowTextsNotKeys() throws Exception {
        TestApp fixture = new TestApp(dir, new Drill());
        TestApp.set(fixture.app, "displayHelper", new DisplayHelper(new JFrame()));
        EditorLauncherDialog launcher = new EditorLauncherDialog(fixture.app, new Drill());
        assertNoKeys(launcher);
        assertNoKeys((Container) TestApp.get(launcher, "detailsDialog"));
    }

    private static void assertNoKeys(Container parent) {
        for (Component c : parent.getComponents()) {
            // Only labels and buttons are read, and other components give an empty string; a null
            // text passes the check below.
            String text = c instanceof JLabel ? ((JLabel) c).getText() : c instanceof AbstractButton ? ((AbstractButton) c).getText() : "";
            // A text starting with '!' fails the test, and the text itself becomes the failure
            // message.
            assertFalse(text != null && text.startsWith("!"), text);
            // The recursion reaches components nested in panels at any depth.
            if (c instanceof Container) assertNoKeys((Container) c);
        }
    }
}
