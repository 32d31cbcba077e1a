/*
 * Tests IniFile: saving and reloading values of several types, defaults for missing or unparsable
 * entries, merging one file into another, parsing and naming colours, and layering several files
 * with load. All files live in a JUnit temporary folder.
 */
package config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IniFileTest {

    @TempDir
    Path dir;

    @Test
    void savedValuesReadBackFromTheFile() throws Exception {
        // The sub folder does not exist yet, and an IniFile on a missing file starts out empty.
        String path = dir.resolve("sub/prefs.ini").toString();
        IniFile ini = new IniFile(path);
        assertTrue(ini.isEmpty());
        ini.setString("FTP", "Location", "ftp.example.org");
        ini.setInt("Version", "AppMajor", 8);
        ini.setBoolean("FTP", "AutoFillPassword", true);
        ini.setList("FTP SignOn", "home1", new String[] { "user", "pw", "show" });
        // Setting values marks the file dirty, and a successful save clears the mark.
        assertTrue(ini.isDirty());
        assertTrue(ini.save());
        assertFalse(ini.isDirty());

        IniFile back = new IniFile(path);
        // Sections and keys are looked up without regard to case, so ftp and location find FTP and
        // Location.
        assertEquals("ftp.example.org", back.getString("ftp", "location", null));
        assertEquals(8, back.getInt("Version", "AppMajor", 0));
        assertTrue(back.getBoolean("FTP", "AutoFillPassword", false));
        assertArrayEquals(new String[] { "user", "pw", "show" }, back.getList("FTP SignOn", "home1"));
        // Section names come back in the order they were first set, and FTP appears once although
        // two values were set in it.
        assertArrayEquals(new String[] { "FTP", "Version", "FTP SignOn" }, back.getSectionNames());
    }

    @Test
    void missingOrUnreadableValuesGiveTheDefault() throws Exception {
        Path file = dir.resolve("a.ini");
        // The file holds a comment line before the section, then a value that is not a number and
        // one that is not a boolean.
        Files.write(file, "; comment\n[S]\nn=abc\nflag=maybe\n".getBytes("UTF-8"));
        IniFile ini = new IniFile(file.toString());
        // abc cannot be read as a number, so the default 7 comes back, and maybe likewise gives
        // the default true.
        assertEquals(7, ini.getInt("S", "n", 7));
        assertTrue(ini.getBoolean("S", "flag", true));
        assertNull(ini.getValues("S", "absent"));
        // readArray gives an empty array for a missing key, where getValues gives null.
        assertEquals(0, ini.readArray("S", "absent").length);
        assertEquals("x", ini.getString("Nope", "n", "x"));
    }

    @Test
    void mergeKeepsExistingValuesUnlessOverwriting() {
        IniFile dst = new IniFile();
        dst.setString("Cast", "1", "old");
        IniFile src = new IniFile();
        src.setString("Cast", "1", "new");
        src.setString("Cast", "2", "added");
        // Without overwriting, only keys missing from dst are copied, so 1 stays old and 2 is
        // added. With overwriting, 1 becomes new.
        dst.merge(src, false);
        assertEquals("old", dst.getString("Cast", "1", null));
        assertEquals("added", dst.getString("Cast", "2", null));
        dst.merge(src, true);
        assertEquals("new", dst.getString("Cast", "1", null));
    }

    @Test
    void coloursRoundTripAndNamesAreFound() {
        Color c = new Color(12, 200, 255);
        // The text that formatColor produces parses back to the same red, green and blue values.
        assertEquals(c, IniFile.parseColor(IniFile.formatColor(c)));
        assertEquals(Color.red, IniFile.findColor("red"));
        assertEquals(new Color(1, 2, 3), IniFile.parseColor("1,2,3"));
        assertNull(IniFile.findColor("no such colour"));
    }

    @Test
    void loadingWithoutOverlayOnlyFillsMissingKeysAndKeepsTheFile() throws Exception {
        Path old = dir.resolve("old.ini");
        Path factory = dir.resolve("factory.ini");
        Files.write(old, "[Display]\nToolBarSize=32\n".getBytes("UTF-8"));
        Files.write(factory, "[Display]\nToolBarSize=24\nCountTrackSize=6\n".getBytes("UTF-8"));
        String target = dir.resolve("settings.ini").toString();
        IniFile settings = new IniFile(target);
        // old is loaded first and factory second, so ToolBarSize keeps 32 from old while
        // CountTrackSize 6 comes from factory alone.
        settings.load(old.toString(), false);
        settings.load(factory.toString(), false);
        // A missing file makes load return false and leaves the values already loaded as they
        // were.
        assertFalse(settings.load(dir.resolve("missing.ini").toString(), false));
        assertEquals(32, settings.getInt("Display", "ToolBarSize", 0));
        assertEquals(6, settings.getInt("Display", "CountTrackSize", 0));
        // save writes to the path given to the constructor, and the loaded file old keeps exactly
        // the bytes it was written with.
        assertTrue(settings.save());
        assertTrue(new File(target).isFile());
        assertEquals("[Display]\nToolBarSize=32\n", new String(Files.readAllBytes(old), "UTF-8"));
    }
}
