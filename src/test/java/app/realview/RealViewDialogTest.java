/*
 * Checks the real-view dialog's names, venue and camera toggle buttons. One round of clicks turns
 * each off and a second round turns each back on. The scene controller's notes flag, the grid
 * controller's outer flag and the display settings must follow each change.
 */
package app.realview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.camera.ScaleBuilder;
import app.drill.Drill;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.view.EventBus;
import app.view.GridModel;

/** The names, venue and camera-panning toggles of the real-view window's tool bar. */
class RealViewDialogTest {

    @TempDir
    File dir;

    @Test
    void eachToggleTurnsOffAndOnAndTheSceneFollows() throws Exception {
        Drill drill = new Drill();
        drill.reset(1, new GridModel());
        TestApp fixture = new TestApp(dir, drill);
        RealViewDialog view = new RealViewDialog(fixture.view, fixture.app, drill, new StageView(drill, new EventBus()));
        StringBuilder sky = new StringBuilder();
        // The sky listener is replaced with one that appends each action command, so the two
        // camera clicks can be checked as a sequence.
        TestApp.set(view, "skyListener", (java.awt.event.ActionListener) e -> sky.append(e.getActionCommand()));
        SceneDirector scene = view.controller;
        ScaleBuilder grid = view.gridController;
        // all three start on (the settings' defaults)
        assertTrue(view.namesButton.isSelected() && view.venueButton.isSelected() && view.cameraButton.isSelected());

        SwingUtilities.invokeAndWait(() -> {
            view.namesButton.doClick();
            view.venueButton.doClick();
            view.cameraButton.doClick();
        });
        assertFalse(view.namesButton.isSelected());
        assertFalse((Boolean) TestApp.get(scene, "showNotes"));
        assertFalse(view.venueButton.isSelected());
        assertFalse((Boolean) TestApp.get(grid, "showOuter"));
        assertFalse(view.cameraButton.isSelected());
        // The default of true means a false result can only come from a value the camera toggle
        // stored.
        assertFalse(fixture.app.getAppSettings().getDisplayBool("ShowRealViewSkyCam", true));

        SwingUtilities.invokeAndWait(() -> {
            view.namesButton.doClick();
            view.venueButton.doClick();
            view.cameraButton.doClick();
        });
        assertTrue((Boolean) TestApp.get(scene, "showNotes"));
        assertTrue((Boolean) TestApp.get(grid, "showOuter"));
        // The default here is false, so a true result proves that the venue toggle stored its new
        // state.
        assertTrue(fixture.app.getAppSettings().getDisplayBool("ShowVenue", false));
        // One command per camera click: false when it was turned off, then true when it was turned
        // back on.
        assertEquals("falsetrue", sky.toString());
    }
}
