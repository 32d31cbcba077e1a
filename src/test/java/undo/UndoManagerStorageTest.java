package undo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

import app.drill.Drill;

/** The undo job keeps each step as a compressed copy of the whole drill in memory. */
class UndoManagerStorageTest {

    @Test
    void drillSnapshotSurvivesCompression() throws Exception {
        Drill drill = new Drill();
        UndoManager manager = new UndoManager(null, drill, null, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        drill.write(new DataOutputStream(out), 8, false);
        byte[] snapshot = out.toByteArray();

        byte[] stored = manager.compress(snapshot);
        assertTrue(stored.length < snapshot.length);
        assertArrayEquals(snapshot, manager.decompress(stored));
    }

    @Test
    void rangeNamesOrderTheirBounds() {
        assertEquals(UndoManager.describeRange(3, 7), UndoManager.describeRange(7, 3));
        assertTrue(UndoManager.describeRange(7, 3).endsWith("(3-7)"));
        assertTrue(UndoManager.describeRange(4, 4).endsWith(" 4"));
    }
}
