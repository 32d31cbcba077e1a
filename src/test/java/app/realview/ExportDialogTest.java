package app.realview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import app.drill.Drill;
import app.filedialog.TestApp;
import app.fontchooser.MenuItemButton;
import app.track.AnimationPanel;
import app.track.ListenerRegistry;

/** Insert > Export Real View... ("Create a Movie") recording the real view. */
class ExportDialogTest {

    @TempDir
    File dir;

    /**
     * The click runs on the event thread, and the call waits until its action has finished.
     */
    private static void click(Object owner, String name) throws Exception {
        AbstractButton button = (AbstractButton) TestApp.get(owner, name);
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /** Close before recording, or Done after it, ends the export and puts the window back. */
    @ParameterizedTest
    @ValueSource(strings = { "cancelButton", "doneButton" })
    void startSizesTheRecordedWindowAndCloseOrDoneRestoresIt(String end) throws Exception {
        Drill drill = new Drill();
        TestApp fixture = new TestApp(dir, drill);
        // The recording program's link is set, so Start launches it (in this test it cannot open).
        fixture.app.getAppSettings().setVcapString("ChosenSoftwareURL", new File(dir, "recorder.txt").toURI().toString());
        // The start size and place are kept so the restore can be checked.
        RealViewDialog realView = new RealViewDialog();
        realView.setSize(600, 400);
        realView.setLocation(100, 50);
        // Only the fields the dialog reaches, listeners and allButton, are filled in.
        AnimationPanel animation = TestApp.allocate(AnimationPanel.class);
        TestApp.set(animation, "listeners", new Vector<Object>());
        TestApp.set(animation, "allButton", new MenuItemButton());
        ListenerRegistry sceneView = TestApp.allocate(ListenerRegistry.class);
        TestApp.set(sceneView, "animationPanel", animation);
        TestApp.set(fixture.view, "infoView", realView);
        TestApp.set(fixture.view, "sceneView", sceneView);

        ExportDialog dialog = new ExportDialog(fixture.view, fixture.app, drill);
        // The 1024 x 576 movie size is picked before Start.
        click(dialog, "res1024x576Button");
        click(dialog, "startButton");
        // Start also moves the window to this place.
        assertEquals(new Point(46, 22), realView.getLocation());
        // The chosen movie size plus the window frame around the recorded area.
        assertEquals(new Dimension(1024 + 28, 576 + 50), realView.getSize());

        // Either button puts back the 600 x 400 window at (100, 50).
        click(dialog, end);
        assertEquals(new Dimension(600, 400), realView.getSize());
        assertEquals(new Point(100, 50), realView.getLocation());
    }
}
