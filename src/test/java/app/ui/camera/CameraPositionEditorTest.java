/*
 * Checks that confirming the camera editor over pages 1 to 3 saves the renderer's current camera
 * as sky preset 3 and puts it on page 3 only. The AppConfig returns a fixed CameraState, and page
 * 2 starts with a camera of its own. The panel's checkboxes and radio button are set and OK is
 * clicked on the event thread.
 */
package app.ui.camera;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.jme3.math.Vector3f;

import app.camera.AppConfig;
import app.camera.CameraState;
import app.drill.Drill;
import app.filedialog.TestApp;
import app.view.GridModel;

/** The camera editor the real view's Edit... button opens, on pages 1 to 3 of the drill. */
class CameraPositionEditorTest {

    @TempDir
    File dir;

    @Test
    void currentCameraIsSavedAsPresetAndPutOnTheLastPageOfTheRange() throws Exception {
        Drill drill = new Drill();
        drill.reset(4, new GridModel());
        TestApp fixture = new TestApp(dir, drill);
        CameraState current = new CameraState(new Vector3f(1, 2, 3), new Vector3f(4, 5, 6));
        // The renderer's sky camera as it stands.
        AppConfig view = new AppConfig() {
            @Override
            public CameraState getCameraState() {
                return current;
            }
        };
        // Page 2 is given a camera first, so the last asserts can show the editor clears it from
        // the pages between.
        drill.getPage(2).setExtraData(new CameraState());

        CameraPositionEditor editor = new CameraPositionEditor(drill, fixture.app, view, 1, 3);
        SkyCameraPanel sky = (SkyCameraPanel) TestApp.get(editor, "skyCameraPanel");
        // The Swing components are changed and clicked on the event dispatch thread, and
        // invokeAndWait returns only after OK has run, so the asserts see its result.
        SwingUtilities.invokeAndWait(() -> {
            try {
                ((AbstractButton) TestApp.get(sky, "applyCheckBox")).setSelected(true);
                ((AbstractButton) TestApp.get(sky, "presetRadio3")).setSelected(true);
                ((AbstractButton) TestApp.get(sky, "lineCheckBox")).setSelected(true);
                ((AbstractButton) TestApp.get(editor, "okButton")).doClick();
            } catch (Exception e) {
                // The reflective lookups throw checked exceptions that the Runnable cannot
                // declare, so they are rethrown unchecked and reach the test wrapped by
                // invokeAndWait.
                throw new RuntimeException(e);
            }
        });

        // The preset holds the six floats of the two vectors in order, 1, 2, 3 then 4, 5, 6, while
        // preset 2 stays empty.
        assertArrayEquals(new float[] { 1, 2, 3, 4, 5, 6 }, fixture.app.getAppSettings().getSkyCameraPreset(3));
        assertNull(fixture.app.getAppSettings().getSkyCameraPreset(2));
        // The very CameraState object the view returned is put on page 3, not an equal copy.
        assertSame(current, drill.getPage(3).getExtraData());
        // The pages between keep no camera of their own, so the view moves straight there.
        assertNull(drill.getPage(2).getExtraData());
        assertNotNull(drill.getPage(3).getExtraData());
    }
}
