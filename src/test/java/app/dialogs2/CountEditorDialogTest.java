/*
 * Drives CountEditorDialog's insertCounts, deleteCounts and applyPageCount on drills of a given
 * page count, checking the page count afterwards. Good edits change the count and mark the drill
 * dirty, bad ranges are refused without change, and an unlicensed app stays under MODE_ONE_LIMIT.
 */
package app.dialogs2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.filedialog.TestApp;
import app.view.GridModel;

class CountEditorDialogTest {

    @TempDir
    File dir;

    private Drill drill(int pages) {
        Drill drill = new Drill();
        drill.reset(pages, new GridModel());
        return drill;
    }

    @Test
    void insertsAndDeletesCounts() throws Exception {
        Drill drill = drill(10);
        TestApp fixture = new TestApp(dir, drill);
        fixture.licensed();
        CountEditorDialog editor = new CountEditorDialog(fixture.app, null, drill);

        // Inserting 3 counts into 10 gives 13; deleting counts 2 through 5 then removes 4 of them,
        // leaving 9, so both ends of the delete range are included.
        assertTrue(editor.insertCounts(4, 3));
        assertEquals(13, drill.getPageCount());
        assertTrue(drill.dirty);
        assertTrue(editor.deleteCounts(2, 5));
        assertEquals(9, drill.getPageCount());
    }

    @Test
    void refusesBadEntries() throws Exception {
        Drill drill = drill(6);
        TestApp fixture = new TestApp(dir, drill);
        fixture.licensed();
        CountEditorDialog editor = new CountEditorDialog(fixture.app, null, drill);

        // Refused here: an insert at 0, an insert at 7 past the last of 6 pages, a delete whose
        // start is after its end, and a delete of every count.
        assertFalse(editor.insertCounts(0, 2));
        assertFalse(editor.insertCounts(7, 1));
        assertFalse(editor.deleteCounts(4, 3));
        assertFalse(editor.deleteCounts(1, 6)); // one count always stays
        assertEquals(6, drill.getPageCount());
    }

    @Test
    void restrictedEditionKeepsTheCountCap() throws Exception {
        Drill drill = drill(78);
        TestApp fixture = new TestApp(dir, drill); // no licence: mode one is set
        CountEditorDialog editor = new CountEditorDialog(fixture.app, null, drill);

        // Adding 5 counts to 78 is refused, and applyPageCount clamps a request for 200 to
        // MODE_ONE_LIMIT.
        assertFalse(editor.insertCounts(78, 5));
        editor.applyPageCount(200);
        assertEquals(CountEditorDialog.MODE_ONE_LIMIT, drill.getPageCount());
    }
}
