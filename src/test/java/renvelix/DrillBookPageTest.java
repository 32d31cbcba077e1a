/*
 * Builds a 17-page drill in which one performer, Ann, stands at x equal to the page index on every
 * page, with sets at counts 0, 8 and 16. It renders the drill-book page for the second set against
 * a small GridScene and reads the labels of its three cells and its spot text through TestApp.get.
 * A second test checks that a cover panel makes one label for each line of the production notes.
 */
package renvelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.coords.Vector2;
import app.drill.CastListFile;
import app.drill.Drill;
import app.drill.Label;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.view.EventBus;
import app.view.GridModel;
import app.view.GridScene;

/**
 * A drill-book page for one performer shows the set before, the set itself and the set after,
 * each with its counts since the set before, its count number and the performer's spot.
 */
class DrillBookPageTest {

    @TempDir
    File dir;

    @Test
    void theCellsShowTheSetsAroundThePage() throws Exception {
        Drill drill = new Drill();
        drill.reset(17, new GridModel());
        Label ann = new Label((short) 1, "T1", "Ann");
        drill.getCastList().addElement(ann);
        for (int i = 0; i < 17; i++) {
            Performer p = new Performer();
            p.position = new Vector2(i, 0f);
            // The performer takes Ann's id 1, so every page's performer belongs to her.
            p.setPerformerId(null, (short) 1);
            drill.getPage(i).addElement(p);
        }
        // i takes the values 0, 8 and 16, which gives Set 1, Set 2 and Set 3 at those counts.
        for (int i = 0; i <= 16; i += 8)
            drill.getPointTable().addNewItem(i, false, "Set " + (i / 8 + 1));
        new File(dir, "settings.ini").createNewFile();
        TestApp fixture = new TestApp(dir, drill);
        GridModel grid = new GridModel();
        grid.addElement("UNIT 2 0");
        grid.addElement("BORD -50 -30 50 30 0 0 0");
        grid.addElement("VTMJ 0 1 `");
        GridScene scene = new GridScene(Toolkit.getDefaultToolkit(), new EventBus());
        scene.loadModel(grid);

        // Set index 1 is Set 2, at count 8, so its neighbours are Set 1 at 0 and Set 3 at 16.
        DrillBookPage page = new DrillBookPage(fixture.app, drill, ann, 1);   // the set on count 8
        page.updateCells(scene, ann);

        // Counts since the set before: Set 1 is the first, so 0; Set 2 is 8 - 0 = 8; Set 3 is 16 -
        // 8 = 8; the count numbers are 0, 8 and 16.
        String[][] expected = { { "0", "0" }, { "8", "8" }, { "8", "16" } };   // counts, count number
        for (int i = 0; i < 3; i++) {
            // cells is read by reflection and holds the before, current and after cells in that
            // order.
            CoverInfoPanel cell = (CoverInfoPanel) ((Object[]) TestApp.get(page, "cells"))[i];
            assertEquals(expected[i][0], ((javax.swing.JLabel) TestApp.get(cell, "codeLabel")).getText(), "cell " + i);
            assertEquals(expected[i][1], ((javax.swing.JLabel) TestApp.get(cell, "valueLabel")).getText(), "cell " + i);
        }
        String spot = ((javax.swing.JLabel) TestApp.get(TestApp.get(page, "secondCell"), "leftLabel")).getText();
        // On page 8 Ann's x is 8, so the spot text for this set must contain 8.
        assertTrue(spot.contains("8"), spot);   // the performer stands 8 off the line on that set
    }

    @Test
    void theCoverShowsEveryNoteLine() throws Exception {
        TestApp fixture = new TestApp(dir, new Drill());
        CastListFile production = new CastListFile();
        production.setString("Production", "Notes", "Bring water\nArrive at six");   // no newline at the end

        DrillBookCoverPanel cover = new DrillBookCoverPanel(fixture.app, production, "Ann",
                new java.awt.Font("Dialog", java.awt.Font.PLAIN, 24), 'T', "T1", true);

        javax.swing.JPanel lines = (javax.swing.JPanel) TestApp.get(cover, "linesPanel");
        // Exactly two labels, so the last line is kept even without a closing newline and no empty
        // third label is added.
        assertEquals(2, lines.getComponentCount());
        assertEquals("Arrive at six", ((javax.swing.JLabel) lines.getComponent(1)).getText());
    }
}
