/*
 * These tests check UndoManager's storage helpers: a drill snapshot compressed for the undo stack
 * must shrink and come back byte for byte, and range names must read the same whichever bound
 * comes first.
 */
package undo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

import app.drill.Drill;

/** The undo job keeps each step as a compressed copy of the drill data in memory. */
class UndoManagerStorageTest {

    @Test
    void snapshotSurvivesCompression() throws Exception {
        // Compression needs no app, view or other parts, so those arguments are null.
        UndoManager manager = new UndoManager(null, new Drill(), null, null);
        // A drill state is mostly repeated records of positions and ids.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        // 300 pages × 40 performers × 10 bytes per record (2 for the short, 4 for each float)
        // gives 120,000 bytes.
        for (int page = 0; page < 300; page++) {
            for (int performer = 0; performer < 40; performer++) {
                data.writeShort(performer);
                data.writeFloat(page * 0.5f);
                data.writeFloat(performer * 2.0f);
            }
        }
        byte[] snapshot = out.toByteArray();

        byte[] stored = manager.compress(snapshot);
        // The stored copy must be under half that, so under 60,000 bytes for these repeated
        // records.
        assertTrue(stored.length < snapshot.length / 2);
        assertArrayEquals(snapshot, manager.decompress(stored));
    }

    @Test
    void rangeNamesOrderTheirBounds() {
        // Bounds given in either order must produce the same name.
        assertEquals(UndoManager.describeRange(3, 7), UndoManager.describeRange(7, 3));
        assertTrue(UndoManager.describeRange(7, 3).endsWith("(3-7)"));
        // Equal bounds give a single number instead of a range.
        assertTrue(UndoManager.describeRange(4, 4).endsWith(" 4"));
    }
}
