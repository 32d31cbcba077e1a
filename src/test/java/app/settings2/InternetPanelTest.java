/*
 * Checks that the message-check box on the internet panel starts selected, and that clearing it
 * and saving writes false to the settings file. Both a fresh settings store and a freshly loaded
 * panel must then read that value back.
 */
package app.settings2;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.filedialog.TestApp;

class InternetPanelTest {

    @TempDir
    File dir;

    @Test
    void changedOptionIsKeptAfterRestart() throws Exception {
        TestApp fixture = new TestApp(dir, new Drill());
        InternetPanel panel = new InternetPanel();
        panel.load(fixture.app);
        AbstractButton check = (AbstractButton) TestApp.get(panel, "checkMessages");
        assertTrue(check.isSelected()); // default: check for messages

        check.setSelected(false);
        panel.save();

        // A new settings store read from the same file stands for the next start.
        app.settings.AppSettings reread = new app.settings.AppSettings(fixture.settingsFile);
        assertFalse(reread.getBoolean("Display", "CheckMessages", true));
        InternetPanel again = new InternetPanel();
        // A second fixture over the same temporary folder builds a new app, so the box can only
        // come back cleared through the saved file.
        again.load(new TestApp(dir, new Drill()).app);
        assertFalse(((AbstractButton) TestApp.get(again, "checkMessages")).isSelected());
    }
}
