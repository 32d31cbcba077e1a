/*
 * The test runs the practice-tools assistant on its last page with one plug-in folder found, then
 * checks what Next writes. The plug-in's settings.ini must get this program's path under
 * Bridges/3D. The app's prefs must keep the folder under iPASwith3DPlugin, and the dialog must
 * report that settings changed.
 */
package welrono;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.filedialog.TestApp;
import config.FileUtils;
import config.IniFile;

/**
 * The last page of the practice-tools assistant: the found plug-in folder is kept in the prefs and
 * the plug-in's own settings name this program as its 3D bridge.
 */
class PracticeToolsBridgeTest {

    @TempDir
    File dir;

    @Test
    void finishConnectsTheFoundPlugIn() throws Exception {
        // The plug-in folder holds its settings at lib/settings/settings.ini, the file whose
        // Bridges/3D value is checked below.
        File plugin = new File(dir, "ipas");
        File settings = new File(plugin, "lib/settings/settings.ini");
        settings.getParentFile().mkdirs();
        Files.write(settings.toPath(), "[General]\nName=iPAS\n".getBytes());
        // An empty settings.ini is also put at the top of the temp folder that the fixture is
        // built on.
        new File(dir, "settings.ini").createNewFile();
        TestApp fixture = new TestApp(dir, new Drill());
        Frame owner = new Frame();
        // The one-element array lets the event-thread lambda hand the dialog back to the test.
        PracticeToolsDialog[] dialog = new PracticeToolsDialog[1];
        // invokeAndWait builds and drives the dialog on the Swing event thread and returns only
        // after onNext has run, so the checks below see its results.
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new PracticeToolsDialog(owner, fixture.app);
            // The path ends in a slash, and the prefs must keep it that way.
            dialog[0].pluginPaths.addElement(plugin.getPath() + "/");   // as the scan reports it
            try {
                ((JTabbedPane) TestApp.get(dialog[0], "tabs")).setSelectedIndex(2);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            dialog[0].onNext(null);
        });

        assertTrue(dialog[0].isSettingsChanged());
        assertEquals(FileUtils.getApplicationPath(), new IniFile(settings.getPath()).getString("Bridges", "3D", null));
        assertEquals(plugin.getPath() + "/", fixture.app.getAppSettings().getBridgeString("iPASwith3DPlugin", null));
        // The owner frame is disposed so no window is left open after the test.
        owner.dispose();
    }
}
