/*
 * Checks the file lists of the save and open dialogs against a temporary folder holding one drill
 * file, one sub-folder and one text file: each drill and folder appears exactly once, and the text
 * file is left out. Further tests open a production file to list its drills, open a drill through
 * its production inside the drills folder, and check that the save-as name field strips characters
 * no file name may hold. Each dialog is built with no owner window and is read through its private
 * fields.
 */
package app.filedialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.CastListFile;
import app.drill.Drill;

/** The open and save dialogs list the drills of the stored folder and its sub-folders. */
class FileDialogListTest {

    @TempDir
    File dir;

    TestApp fixture;

    /**
     * Runs before each test: the text file is the entry every list must leave out, and the recent
     * "Drill" path makes the dialogs open on this folder.
     */
    @BeforeEach
    void folder() throws Exception {
        new File(dir, "Show1").mkdir();
        new File(dir, "opener.3dj").createNewFile();
        new File(dir, "notes.txt").createNewFile();
        fixture = new TestApp(dir, new Drill());
        fixture.app.getAppSettings().setRecentPath("Drill", dir.getPath() + File.separator);
    }

    /**
     * Copies the list model in index order so the tests can count and search its entries.
     */
    private static List<Object> entries(ListModel<?> model) {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < model.getSize(); i++) list.add(model.getElementAt(i));
        return list;
    }

    @Test
    void saveDialogListsEachDrillAndFolderOnce() throws Exception {
        SaveFileDialog2 dialog = new SaveFileDialog2(null, fixture.app, new Drill());
        List<Object> list = entries(((JList<?>) TestApp.get(dialog, "fileList")).getModel());
        dialog.dispose();

        // A frequency of exactly one also shows that the folder scan adds no duplicate.
        assertEquals(1, Collections.frequency(list, "opener.3dj"));
        assertEquals(1, Collections.frequency(list, "Show1"));
        assertFalse(list.contains("notes.txt"));
    }

    @Test
    void openDialogOffersTheSubFolders() throws Exception {
        OpenFileDialog dialog = new OpenFileDialog(null, fixture.app, true);
        List<Object> list = entries(((JList<?>) TestApp.get(dialog, "fileList")).getModel());
        dialog.dispose();

        assertEquals(1, Collections.frequency(list, "opener.3dj"));
        assertFalse(list.contains("notes.txt"));
        assertEquals(1, Collections.frequency(list, "Show1"));
    }

    @Test
    void productionsOnlyListsProductionsAndTheOpenedOneIsNamed() throws Exception {
        // A production file naming one drill; opener.3dz is never created, and the listing and
        // title checks below still pass without it.
        CastListFile show = new CastListFile(new File(dir, "Autumn.prod").getPath());
        show.setFileNames(new String[] { "opener.3dz" });
        show.save();
        OpenFileDialog dialog = new OpenFileDialog(null, fixture.app, true);
        AbstractButton productions = (AbstractButton) TestApp.get(dialog, "allFilterRadio");
        assertEquals("Productions only", productions.getText());
        // doClick runs the button's listeners, which refilter the list shown next.
        productions.doClick();
        JList<?> files = (JList<?>) TestApp.get(dialog, "fileList");
        List<Object> list = entries(files.getModel());
        assertTrue(list.contains("Autumn.prod"));
        assertFalse(list.contains("opener.3dj"));

        files.setSelectedValue("Autumn.prod", false);
        ((AbstractButton) TestApp.get(dialog, "openButton")).doClick();
        // Opening the selected production fills the list with two entries for its one drill, and
        // the title names the production in quotes.
        assertEquals(2, files.getModel().getSize());
        assertTrue(dialog.getTitle().contains("\"Autumn.prod\""), dialog.getTitle());
        dialog.dispose();
    }

    @Test
    void aDrillOfAProductionInTheDrillsFolderOpensWithItsProduction() throws Exception {
        // Reflection moves the private user documents folder here, so the drill root used below is
        // dir/Drills.
        java.lang.reflect.Field docs = app.core.AppPaths.class.getDeclaredField("userDocuments");
        docs.setAccessible(true);
        docs.set(fixture.app.getAppPaths(), dir.getPath() + File.separator);
        File drills = new File(dir, "Drills");
        new File(drills, "Autumn").mkdirs();
        new File(drills, "Autumn/part1.3dj").createNewFile();
        CastListFile show = new CastListFile(new File(drills, "Autumn.prod").getPath());
        show.setFileNames(new String[] { "part1.3dj" });
        show.save();
        fixture.app.getAppSettings().setRecentPath("Drill", fixture.app.getAppPaths().getDrillRoot());
        OpenFileDialog dialog = new OpenFileDialog(null, fixture.app, true);
        JList<?> files = (JList<?>) TestApp.get(dialog, "fileList");
        files.setSelectedValue("Autumn.prod", false);
        ((AbstractButton) TestApp.get(dialog, "openButton")).doClick();
        // Index 1 is the production's drill in the two-entry list, and the second open takes it.
        // The chosen path runs through the folder named after the production:
        // Drills/Autumn/part1.3dj.
        files.setSelectedIndex(1);
        ((AbstractButton) TestApp.get(dialog, "openButton")).doClick();
        dialog.dispose();

        assertTrue(dialog.getConfirmed());
        assertTrue(dialog.hasOpenFile());
        assertEquals(new File(drills, "Autumn/part1.3dj").getPath(), dialog.getSelectedPath());
    }

    @Test
    void saveAsNameFieldRefusesOnlyCharactersNoFileNameMayHold() throws Exception {
        SaveFileDialog2 dialog = new SaveFileDialog2(null, fixture.app, new Drill());
        JTextField name = (JTextField) TestApp.get(dialog, "fileNameField");
        name.setText("abc");
        // Backspace and Enter leave "abc" as it was typed.
        type(name, KeyEvent.VK_BACK_SPACE, '\b');
        type(name, KeyEvent.VK_ENTER, '\n');
        assertEquals("abc", name.getText());
        name.setText("ab/");
        // The slash already in the text is the character removed, so "ab/" becomes "ab".
        type(name, KeyEvent.VK_SLASH, '/');
        assertEquals("ab", name.getText());
        dialog.dispose();
    }

    @Test
    void aForbiddenCharacterTypedInsideTheNameIsTheOneTakenOut() throws Exception {
        SaveFileDialog2 dialog = new SaveFileDialog2(null, fixture.app, new Drill());
        JTextField name = (JTextField) TestApp.get(dialog, "fileNameField");
        name.setText("ab:c");
        // The caret sits just after the colon at index 2, as if it had just been typed there; that
        // colon is dropped, turning "ab:c" into "abc".
        name.setCaretPosition(3);
        type(name, KeyEvent.VK_COLON, ':');
        assertEquals("abc", name.getText());
        dialog.dispose();
    }

    /**
     * Calls each key listener's keyReleased directly, with no event queue, so the name filter runs
     * at once on the test thread.
     */
    private static void type(JTextField field, int key, char c) {
        for (KeyListener l : field.getKeyListeners())
            l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, key, c));
    }
}
