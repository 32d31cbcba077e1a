package app.settings;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.filedialog.TestApp;

/** The factory reset arms its button only while the user has typed the confirmation word. */
class FactoryResetDialogTest {

    /**
     * Each test gets a fresh folder, so no settings file from an earlier run is read.
     */
    @TempDir
    Path dir;

    @Test
    void resetButtonFollowsTypedWord() throws Exception {
        TestApp fixture = new TestApp(dir.toFile(), new Drill());
        FactoryResetDialog dialog = new FactoryResetDialog(fixture.app, null);
        JTextField field = (JTextField) TestApp.get(dialog, "confirmField");
        JButton reset = (JButton) TestApp.get(dialog, "resetButton");
        // A new dialog with an empty field starts with the button disarmed.
        assertFalse(reset.isEnabled());

        // Lower-case "reset" is enough to arm the button.
        type(field, "reset");
        assertTrue(reset.isEnabled());
        // The word must stand alone: a leading space disarms the button again.
        type(field, " RESET");
        assertFalse(reset.isEnabled());
        // Disposing frees the dialog's window so later tests do not inherit it.
        dialog.dispose();
    }

    /** Puts the text in the field and releases a key, as typing the last letter does. */
    private static void type(JTextField field, String text) {
        field.setText(text);
        // setText fires no key events, so a release is delivered to every key listener by hand;
        // the button is only checked after it.
        KeyEvent release = new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                KeyEvent.VK_T, 't');
        for (KeyListener listener : field.getKeyListeners())
            listener.keyReleased(release);
    }
}
