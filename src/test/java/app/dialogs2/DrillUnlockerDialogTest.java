/*
 * Builds DrillUnlockerDialog for a drill marked locked and count restricted, then reads its
 * private fields through TestApp.get. The first test enters three wrong responses and checks that
 * the drill keeps both flags and the dialog closes. The second checks that each label's preferred
 * width fits before the component it labels.
 */
package app.dialogs2;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import java.io.File;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.filedialog.TestApp;
import app.view.GridModel;

class DrillUnlockerDialogTest {

    @TempDir
    File dir;

    @Test
    void wrongResponseLeavesTheDrillLocked() throws Exception {
        Drill drill = new Drill();
        drill.reset(3, new GridModel());
        drill.setFileName(new File(dir, "protected.3dj").getPath());
        // The tag and both lock flags make the drill one that needs unlocking.
        drill.tag = "T";
        drill.locked = true;
        drill.countRestricted = true;
        TestApp fixture = new TestApp(dir, drill);
        DrillUnlockerDialog dialog = new DrillUnlockerDialog(fixture.app, drill);
        JTextField input = (JTextField) TestApp.get(dialog, "inputField");

        // Three wrong responses, the last of them empty, reach the failure limit.
        for (String response : new String[] { "A-0000", "B-1234", "" }) {
            input.setText(response);
            dialog.onUnlock(null);
        }
        assertFalse(dialog.isUnlocked());
        assertTrue(drill.locked);
        assertTrue(drill.countRestricted);
        assertFalse(dialog.isVisible()); // closed after the third failure
    }

    @Test
    void keyAndResponseLabelsFitBesideWhatTheyLabel() throws Exception {
        Drill drill = new Drill();
        drill.reset(3, new GridModel());
        drill.setFileName(new File(dir, "protected.3dj").getPath());
        DrillUnlockerDialog dialog = new DrillUnlockerDialog(new TestApp(dir, drill).app, drill);
        // Layout has to run before getX gives the components' real positions.
        dialog.validate();
        // key (file part), key (time code), response field
        String[][] rows = { { "titleLabel2", "serialLabel" }, { "statusLabel", "timeCodeLabel" }, { "titleLabel", "inputField" } };
        for (String[] row : rows) {
            Component label = (Component) TestApp.get(dialog, row[0]);
            Component value = (Component) TestApp.get(dialog, row[1]);
            // The label's right edge, its x plus its preferred width, must not pass the left edge
            // of the value beside it.
            assertTrue(label.getX() + label.getPreferredSize().width <= value.getX(), row[0]);
        }
        dialog.dispose();
    }
}
