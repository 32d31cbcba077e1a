/*
 * Runs StartupDialog twice against a temporary root, then checks which files were copied. An
 * AppPaths override sends app data to AppData plus an index, factory files to the source tree's
 * resources and documents to a per-user folder. A daemon thread polls the event thread every 50
 * ms, records the title of any showing option-pane dialog and disposes it, so the test can assert
 * that no question was asked. A second test runs PostInstallFrame in a child JVM from the program
 * folder and checks that it leaves lib/install.timestamp.
 */
package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import postInstall.PostInstallFrame;

/**
 * First start on a new install makes the settings from the factory file and copies the factory
 * files to the data folder's lib and to the user's documents; a later start for a new user
 * (whose Documents folder has no program folder yet) copies the documents without asking.
 */
class StartupDialogTest {

    @TempDir
    File dir;

    @Test
    void startsCopyFactoryFiles() throws Exception {
        String root = dir.getPath() + "/";
        List<String> asked = new ArrayList<>();
        // The loop ends only when the sleep or invokeAndWait throws, which the interrupt at the
        // end of the test causes.
        Thread answer = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(50);
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows())
                            if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                                asked.add(((JDialog) w).getTitle());
                                w.dispose();
                            }
                    });
                } catch (Exception e) {
                    return;
                }
            }
        });
        // A daemon thread does not keep the JVM alive if an assertion fails before the interrupt
        // is reached.
        answer.setDaemon(true);
        answer.start();

        start(root, root + "home1/Documents/py3d/");
        assertTrue(new File(root + "AppData0/settings.ini").isFile());
        assertTrue(new File(root + "AppData0/lib/keymap.ini").isFile());
        assertTrue(new File(root + "home1/Documents/py3d/Layouts/default.grd").isFile());

        // The second user's Documents folder exists but has no py3d folder inside it, the case in
        // which documents are copied without asking.
        new File(root + "home2/Documents").mkdirs();
        start(root, root + "home2/Documents/py3d/");
        assertTrue(new File(root + "home2/Documents/py3d/Layouts/default.grd").isFile());
        // An empty list means no option pane showed during either start.
        assertEquals(List.of(), asked);
        answer.interrupt();
    }

    @Test
    void postInstallStampsTheProgramFolder() throws Exception {
        // The folder holding PostInstallFrame's compiled classes, taken from its code source,
        // serves as the working directory and is where the stamp is expected.
        File program = new File(PostInstallFrame.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        File stamp = new File(program, "lib/install.timestamp");
        // Deleting first keeps a stamp left by an earlier run from satisfying the check.
        stamp.delete();
        // The child uses this test's own Java home and class path, so it runs the same classes.
        Process run = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "postInstall.PostInstallFrame").directory(program).inheritIO().start();
        assertEquals(0, run.waitFor());
        assertTrue(stamp.isFile());
        stamp.delete();
    }

    private static void start(String root, String documents) throws Exception {
        StartupDialog dialog = new StartupDialog();
        dialog.paths = new AppPaths() {
            @Override
            public String getAppDataRoot(int index) {
                return root + "AppData" + index + "/";
            }

            @Override
            public String getFactoryDir() {
                return new File("src/main/resources/factory").getAbsolutePath() + "/";
            }

            @Override
            public String getUserDocumentsPath() {
                return documents;
            }
        };
        dialog.start();
        // The copy runs on its own thread; the dialog closes itself when it is done.
        for (int i = 0; i < 100 && !dialog.isFinished(); i++)
            Thread.sleep(100);
        assertTrue(dialog.isFinished());
        // Index 0 is the app data root the dialog settles on, here root plus AppData0/.
        assertEquals(root + "AppData0/", dialog.getPaths().getCurrentAppDataRoot());
        dialog.dispose();
    }
}
