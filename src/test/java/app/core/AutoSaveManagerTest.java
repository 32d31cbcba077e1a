package app.core;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.filedialog.TestApp;
import app.view.GridModel;

/** When the auto-save timer has fired, the check saves a changed drill only once it has a title and a file name. */
class AutoSaveManagerTest {

    @TempDir
    File dir;

    @Test
    void savesOnlyNamedChangedDrill() throws Exception {
        Drill drill = new Drill();
        drill.reset(4, new GridModel());
        TestApp fixture = new TestApp(dir, drill);
        AutoSaveManager manager = new AutoSaveManager(fixture.app, drill);
        boolean[] started = new boolean[2];
        // On the event thread, so the started save step cannot run before it is stopped here.
        SwingUtilities.invokeAndWait(() -> {
            manager.setActive();
            manager.setEnabled(true);
            // FlagListener is called directly, in place of the timer firing.
            new FlagListener(manager).actionPerformed(null);
            drill.dirty = true;
            // The drill is changed but has no title or file name yet, so the check must not start
            // the save step.
            manager.tick();
            started[0] = manager.checkTimer.isRunning();

            drill.setTitle("Opener");
            drill.setFileName(new File(dir, "opener.3dj").getPath());
            drill.dirty = true;
            manager.tick();
            started[1] = manager.checkTimer.isRunning();
            // The timer is stopped at once so that no save runs after the test.
            manager.checkTimer.stop();
            manager.setEnabled(false);
        });
        assertFalse(started[0]);
        assertTrue(started[1]);
    }
}
