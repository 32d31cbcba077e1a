/*
 * Builds a two-page Drill and a TestApp fixture, sets a settings tab's controls by field name
 * through TestApp.get, then calls the tab's commit or save method and reads the drill's public
 * fields. The first test checks that typed tempo and largest-stride text are parsed into
 * fixedTempo and maxStrideInches. The second starts with reversed on and checks that clicking
 * optionFourBox still leaves twoSided false after saveState.
 */
package drill.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.filedialog.TestApp;
import app.view.GridModel;

/** The drill options' settings tab: what the user types is stored into the drill on OK. */
class DrillSettingsTabTest {

    @TempDir
    File dir;

    @Test
    void tempoAndLargestStrideChangeTheDrill() throws Exception {
        Drill drill = new Drill();
        drill.reset(2, new GridModel());
        // The fixture folder gets an existing, empty settings.ini before TestApp is built.
        new File(dir, "settings.ini").createNewFile();
        TestApp fixture = new TestApp(dir, drill);
        DrillPreferencesPanel tab = new DrillPreferencesPanel(drill, fixture.app);
        ((JTextField) TestApp.get(tab, "tempoField")).setText("100");
        ((JTextField) TestApp.get(tab, "maxStrideField")).setText("30");

        tab.commitSettings();

        assertEquals(100, drill.fixedTempo);
        // maxStrideInches is a float, so it is compared with a 0.001 tolerance rather than
        // exactly.
        assertEquals(30f, drill.maxStrideInches, 0.001f);
    }

    /** Drill tab: "No editing" cannot be ticked beside "Hide the notes", which excludes it. */
    @Test
    void noEditingIsNotSavedBesideHideTheNotes() throws Exception {
        Drill drill = new Drill();
        drill.reset(2, new GridModel());
        // reversed is set before the tab is built, so the tab reads it as already on when it loads
        // the drill.
        drill.reversed = true;
        TestApp fixture = new TestApp(dir, drill);
        PropertiesPanel tab = new PropertiesPanel(drill, fixture.app);
        ((AbstractButton) TestApp.get(tab, "optionFourBox")).doClick();

        // Only saveState writes to the drill; the click by itself changes only the check box.
        tab.saveState();

        assertFalse(drill.twoSided);
    }
}
