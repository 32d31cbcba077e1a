package app.filedialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;

/** The open and save dialogs list the drills of the stored folder and its sub-folders. */
class FileDialogListTest {

    @TempDir
    File dir;

    TestApp fixture;

    @BeforeEach
    void folder() throws Exception {
        new File(dir, "Show1").mkdir();
        new File(dir, "opener.3dj").createNewFile();
        new File(dir, "notes.txt").createNewFile();
        fixture = new TestApp(dir, new Drill());
        fixture.app.getProjectFiles().setRecentPath("Drill", dir.getPath() + File.separator);
    }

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
        // Folders are matched by their lower-case name, as the dialog has always done.
        new File(dir, "show2").mkdir();
        OpenFileDialog again = new OpenFileDialog(null, fixture.app, true);
        List<Object> second = entries(((JList<?>) TestApp.get(again, "fileList")).getModel());
        again.dispose();
        assertEquals(1, Collections.frequency(second, "show2"));
    }
}
