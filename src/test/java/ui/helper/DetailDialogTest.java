package ui.helper;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.filedialog.TestApp;

/** The helper chooser (Insert > Helper Messages): the checks it saves decide which helpers appear. */
class DetailDialogTest {

    @TempDir
    Path dir;

    @Test
    void savedChecksTurnHelpersOffAndOn() throws Exception {
        TestApp fixture = new TestApp(dir.toFile(), new Drill());
        HelpTracker tracker = new HelpTracker(fixture.app);
        // The tracker goes into the app before the chooser is built, so the chooser lists this
        // tracker's helpers.
        TestApp.set(fixture.app, "helpTracker", tracker);
        // Any helper will do, but it must start enabled, or turning it off would prove nothing.
        String helper = tracker.getLabels()[0];
        assertTrue(fixture.app.getAppSettings().isPromptEnabled(helper));

        DetailDialog chooser = new DetailDialog(null, fixture.app);
        ((JButton) TestApp.get(chooser, "deselectAllButton")).doClick();
        ((JButton) TestApp.get(chooser, "saveButton")).doClick();
        // The setting changes on Save, not on the Deselect All click, and is read back from the
        // app settings.
        assertFalse(fixture.app.getAppSettings().isPromptEnabled(helper));

        // A new chooser reads the saved checks; Select All and Save turn the helper back on.
        chooser = new DetailDialog(null, fixture.app);
        ((JButton) TestApp.get(chooser, "selectAllButton")).doClick();
        ((JButton) TestApp.get(chooser, "saveButton")).doClick();
        assertTrue(fixture.app.getAppSettings().isPromptEnabled(helper));
    }
}
