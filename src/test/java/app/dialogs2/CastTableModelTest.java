/*
 * Fills a two-label cast, wraps it in CastTableModel and checks that applyRows copies edited table
 * rows back to the cast and marks the drill dirty only when something changed.
 */
package app.dialogs2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.drill.Label;
import app.filedialog.TestApp;
import app.view.GridModel;

class CastTableModelTest {

    @TempDir
    File dir;

    @Test
    void editedRowsGoBackToTheCast() throws Exception {
        Drill drill = new Drill();
        drill.reset(2, new GridModel());
        drill.getCastList().add(new Label((short) 1, "T1", "Ann"));
        drill.getCastList().add(new Label((short) 2, "T2", "Bob"));
        TestApp fixture = new TestApp(dir, drill);

        CastTableModel table = new CastTableModel(fixture.app, drill);
        // The table shows one row per cast label.
        assertEquals(2, table.tableModel.getRowCount());
        assertFalse(table.applyRows()); // nothing edited, drill stays clean
        assertFalse(drill.dirty);

        // Row 1 is the second label, Bob; after applyRows the same cast index reads Bea.
        table.tableModel.setValueAt("Bea", 1, CastTableModel.COLUMN_NAME);
        assertTrue(table.applyRows());
        assertEquals("Bea", drill.getCastList().get(1).getName());
        assertTrue(drill.dirty);
    }
}
