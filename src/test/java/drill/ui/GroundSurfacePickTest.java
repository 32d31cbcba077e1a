/*
 * Drives the 3D View tab end to end against a running world. The pickers opened by onPickGround
 * and onPickSurface are answered by answer, which starts a daemon thread that polls the open
 * windows, selects the first list entry and clicks the confirm button. The test first stops the
 * fixture's own dialog closer, wires a RealViewDialog into the view, and points the pickers'
 * recent paths at temp folders that each hold one image. It then saves the tab into the drill and
 * checks the grid paths and video settings. A second test checks that applyButton is enabled when
 * the ground picker opens on the default grounds folder.
 */
package drill.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.camera.AppConfig;
import app.camera.AppConfigTest;
import app.core.AppPaths;
import app.core.DisplayHelper;
import app.drill.Drill;
import app.filedialog.TestApp;
import app.realview.RealViewDialog;
import app.view.GridModel;

/**
 * Drill Options, 3D View tab: the ground and surface chosen in their pickers reach the drill's
 * grid, with the tab's visuals read from the world's shipped asset table (default body and hat).
 */
class GroundSurfacePickTest {

    @TempDir
    File dir;

    /** Picks the first listed image in the picker of the given class once it shows, then confirms. */
    private static void answer(Class<? extends JDialog> picker, String confirm) {
        // answer is started before the pick call, and that call runs on the event thread through
        // invokeAndWait, so the polling has to run on a thread of its own.
        Thread t = new Thread(() -> {
            boolean[] done = {false};
            // Polls every 100 ms for at most 200 rounds, so it gives up after about 20 seconds if
            // the picker never shows.
            for (int i = 0; i < 200 && !done[0]; i++) {
                try {
                    Thread.sleep(100);
                    // The window search and the clicks run on the event thread through
                    // invokeAndWait, as Swing components must be touched there.
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows())
                            if (picker.isInstance(w) && w.isShowing()) {
                                ((JList<?>) find(w, JList.class, null)).setSelectedIndex(0);
                                ((AbstractButton) find(w, AbstractButton.class, confirm)).doClick();
                                // done is a one-element array because a lambda cannot assign a
                                // captured local; setting it ends the outer polling loop after the
                                // next round.
                                done[0] = true;
                            }
                    });
                } catch (Exception e) {
                    // Any exception, including an interrupt during sleep, ends the thread quietly;
                    // the test then fails on its own assertions.
                    return;
                }
            }
        });
        // A daemon thread that is still polling does not keep the JVM alive after the tests end.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Depth-first search of the component tree that returns the first component of the given type,
     * and, when text is non-null, whose button text equals it; text may be non-null only for
     * button types, since the match casts to AbstractButton.
     */
    private static Component find(Container c, Class<?> type, String text) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText()))) return k;
            if (k instanceof Container) {
                Component r = find((Container) k, type, text);
                if (r != null) return r;
            }
        }
        // null means nothing in this subtree matched; the parent loop then moves on to the next
        // sibling.
        return null;
    }

    @Test
    void pickedGroundAndSurfaceAreStoredInTheDrill() throws Exception {
        // The world is started before any other setup so that the finally block can always stop
        // it.
        AppConfig world = AppConfigTest.startWorld();
        try {
            Drill drill = new Drill();
            drill.reset(2, new GridModel());
            TestApp fixture = new TestApp(dir, drill);
            TestApp.set(fixture.app, "displayHelper", new DisplayHelper(new JFrame()));
            // The fixture's closer (which disposes every dialog) is held while the pickers are answered.
            Field closer = TestApp.class.getDeclaredField("closer");
            closer.setAccessible(true);
            Thread held = (Thread) closer.get(null);
            held.interrupt();
            // join waits until the closer has actually ended, so it cannot dispose a picker while
            // this test is answering it.
            held.join();
            closer.set(null, null);
            // allocate and the closer field are private to TestApp, so both are reached by
            // reflection.
            Method allocate = TestApp.class.getDeclaredMethod("allocate", Class.class);
            allocate.setAccessible(true);
            RealViewDialog realView = (RealViewDialog) allocate.invoke(null, RealViewDialog.class);
            // The running world goes into the dialog's renderPanel, and the dialog goes into the
            // view's infoView, so the tab built below reaches the world through fixture.view.
            TestApp.set(realView, "renderPanel", world);
            TestApp.set(fixture.view, "infoView", realView);
            File grounds = new File(dir, "Grounds");
            File surfaces = new File(dir, "Surfaces");
            grounds.mkdir();
            surfaces.mkdir();
            new File(grounds, "grass.png").createNewFile();
            new File(surfaces, "sand.png").createNewFile();
            // Each recent path ends in a separator and points at a folder holding a single
            // zero-byte .png, so list index 0 in each picker is that file.
            fixture.app.getAppSettings().setRecentPath("PickGround", grounds.getPath() + File.separator);
            fixture.app.getAppSettings().setRecentPath("PickSurface", surfaces.getPath() + File.separator);

            PnlRealView tab = new PnlRealView(drill, fixture.app, fixture.view);
            // Each answerer is started just before its pick call; the ground picker confirms with
            // "Select" and the surface picker with "OK".
            answer(PickGroundDialog.class, "Select");
            SwingUtilities.invokeAndWait(() -> tab.onPickGround(null));
            answer(PickSurfaceDialog.class, "OK");
            SwingUtilities.invokeAndWait(() -> tab.onPickSurface(null));
            // The drill is checked only after saveToDrill, which copies the tab's choices into it.
            SwingUtilities.invokeAndWait(tab::saveToDrill);

            // The stored values are full paths, made of the picker's folder joined with the picked
            // file name.
            assertEquals(new File(grounds, "grass.png").getPath(), drill.getGrid().getGround());
            assertEquals(new File(surfaces, "sand.png").getPath(), drill.getGrid().getSurface());
            assertEquals(1000, drill.getVideoSettings().getBodyTypeId());
            assertEquals(8000, drill.getVideoSettings().getHatType());
        } finally {
            // closeDialogs runs in finally, so dialogs left open by a failed pick are closed
            // before the world is stopped.
            Method closeDialogs = TestApp.class.getDeclaredMethod("closeDialogs");
            closeDialogs.setAccessible(true);
            closeDialogs.invoke(null);
            world.stop();
        }
    }

    /** In the default ground folder Import... picks an image from disk and copies it in. */
    @Test
    void importIsOfferedInTheDefaultGroundFolder() throws Exception {
        TestApp fixture = new TestApp(dir, new Drill());
        TestApp.set(fixture.app, "displayHelper", new DisplayHelper(new JFrame()));
        File grounds = new File(dir, "Grounds");
        grounds.mkdir();
        // An anonymous AppPaths overrides only getGroundsDir, making the temp Grounds folder the
        // default grounds folder.
        TestApp.set(fixture.app, "appPaths", new AppPaths() {
            @Override
            public String getGroundsDir() {
                return grounds.getPath() + File.separator;
            }
        });
        PickGroundDialog picker = new PickGroundDialog(fixture.app);
        // No ground was picked before, so the dialog opens on the default folder; the fixture
        // closes it.
        SwingUtilities.invokeAndWait(() -> picker.open(""));
        // The check runs right after open returns on the event thread, while the fixture has not
        // yet closed the dialog.
        assertTrue(((AbstractButton) TestApp.get(picker, "applyButton")).isEnabled());
    }
}
