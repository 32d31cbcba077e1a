/*
 * Loads the shipped factory keymap.ini from the classpath into KeyBindings, then checks how
 * shortcut text is parsed and printed, how ShortcutEntry items are found in a ShortcutList, and
 * how a list is saved into an IniFile. The last test reads both shipped default profiles and
 * requires each to hold 14 shortcuts whose text survives a parse-and-print round trip unchanged.
 */
package keymap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Path;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import config.IniFile;

/** The keyboard shortcut job: key names, profile entries and the file a profile is saved to. */
class ShortcutProfileFilesTest {

    @TempDir
    Path dir;

    private static KeyBindings factoryKeyMap() throws Exception {
        // The resource URL is turned into a path through toURI, so escaped characters in the URL,
        // such as spaces, are decoded in the file path.
        URL url = ShortcutProfileFilesTest.class.getResource("/factory/forAppDataLib/keymap.ini");
        return new KeyBindings(new File(url.toURI()).getPath());
    }

    @Test
    void factoryKeyMapParsesAndPrintsShortcuts() throws Exception {
        KeyBindings keys = factoryKeyMap();
        assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK), keys.parseKeyStroke("ctrl S"));
        // Printing puts modifiers in a fixed order, "ctrl shift", whatever order they were typed
        // in.
        assertEquals("ctrl shift F5", keys.toText(keys.parseKeyStroke("shift ctrl F5")));
        // modifiers alone make no shortcut
        assertNull(keys.parseKeyStroke("ctrl alt"));
    }

    @Test
    void entriesFindConflictsAndSaveOnlyBoundShortcuts() throws Exception {
        KeyBindings keys = factoryKeyMap();
        ShortcutList list = new ShortcutList();
        JMenuItem saveItem = new JMenuItem("Save");
        ShortcutEntry save = new ShortcutEntry(keys, saveItem, "File:Save");
        ShortcutEntry undo = new ShortcutEntry(keys, new JMenuItem("Undo Move"), "Edit:Undo Move");
        list.addElement(save);
        list.addElement(undo);
        // Only save gets a key; undo stays unbound, which the saved file checks below depend on.
        save.setKeyFromString("ctrl S");

        // the undo item keeps one id whatever its changing label says
        assertSame(undo, list.findById("Edit:Undo Paste"));
        // the input dialog's conflict check
        KeyStroke ctrlS = KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK);
        assertSame(save, list.findByKeyStroke(ctrlS));
        list.resetAll();
        // After resetAll the Save menu item carries the entry's ctrl S as its accelerator.
        assertEquals(ctrlS, saveItem.getAccelerator());

        String path = dir.resolve("Test.txt").toString();
        IniFile file = new IniFile(path);
        // This entry is written before the list is saved, to show what list.save does with entries
        // already in the section.
        file.setValue("Shortcuts", "Old:Entry", "ctrl O");
        list.save(file);
        file.save();
        IniFile back = new IniFile(path);
        assertEquals("ctrl S", back.getValue("Shortcuts", "File:Save", null));
        assertNull(back.getValue("Shortcuts", "Edit:Undo", null));
        // The unbound undo entry is not written, and Old:Entry is gone after list.save, so saving
        // replaces the Shortcuts section rather than merging into it.
        assertNull(back.getValue("Shortcuts", "Old:Entry", null));
    }

    @Test
    void defaultProfilesUseKnownKeys() throws Exception {
        KeyBindings keys = factoryKeyMap();
        for (String name : new String[] { "Default.txt", "Default (Mac).txt" }) {
            URL url = getClass().getResource("/factory/forUserDocuments/Shortcuts/" + name);
            IniFile profile = new IniFile(new File(url.toURI()).getPath());
            String[] ids = profile.getKeys("Shortcuts");
            // The file name is passed as the assertion message, so a failure names the profile.
            assertEquals(14, ids.length, name);
            for (String id : ids) {
                String binding = profile.getValue("Shortcuts", id, null);
                // The printed text must equal the stored text exactly, so every shipped binding
                // has to be in the printer's form, as "ctrl shift F5" is in the first test.
                assertEquals(binding, keys.toText(keys.parseKeyStroke(binding)), id);
            }
        }
    }
}
