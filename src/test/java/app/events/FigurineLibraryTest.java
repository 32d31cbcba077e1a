/*
 * Writes figurine files into a temporary folder and loads them through FigurineLibrary. The test
 * edits one figure, saves, reads the folder back with a new library and checks the stored values.
 * A plain text file and a figurine in a subfolder are skipped by load, but the recursive
 * findFigurines listing counts the subfolder one.
 */
package app.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FigurineLibraryTest {

    @TempDir
    File dir;

    private void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    @Test
    void figurinesAreLoadedEditedAndSaved() throws Exception {
        write(new File(dir, "b.fig"), "[Figurine]\nName=Trumpet\nNumber=2\n");
        write(new File(dir, "a.fig"), "[Figurine]\nName=Flag\nNumber=1\n");
        write(new File(dir, "notes.txt"), "not a figurine");
        // This figurine has no Number line and sits in a subfolder, so only the recursive listing
        // finds it.
        write(new File(dir, "sub/c.fig"), "[Figurine]\nName=Drum\n");

        FigurineLibrary library = new FigurineLibrary(null, dir.getPath(), null, null, null);
        library.load();
        FigureNames[] figures = library.getFigures();
        // Only the .fig files of the folder itself, in name order.
        assertEquals(2, figures.length);
        assertEquals("Flag", figures[0].toString());
        assertEquals("Trumpet", figures[1].toString());
        assertFalse(library.isModified());

        // Changing a figure's number or default flag marks the library modified until save clears
        // it.
        figures[1].setNumber(5);
        figures[1].setUsingDefault(true);
        assertTrue(library.isModified());
        library.save();
        assertFalse(library.isModified());

        FigurineLibrary reread = new FigurineLibrary(null, dir.getPath(), null, null, null);
        reread.load();
        assertEquals(5, reread.getFigures()[1].getNumber());
        assertTrue(reread.getFigures()[1].isUsingDefault());
        // The unedited figure keeps the number it was written with.
        assertEquals(1, reread.getFigures()[0].getNumber());
        // The recursive listing also finds the figurine in the subfolder.
        assertEquals(3, FigurineLibrary.findFigurines(dir.getPath(), true).size());
    }
}
