/*
 * Checks DrillFiler's save, open, reload and revert paths against a TestApp fixture in a temporary
 * folder, with and without a licence. Drills come from newDrill with a page count and title, so a
 * successful load shows up as the saved title and page count replacing the target's own. Question
 * boxes are answered Yes through DialogAnswer, and some tests subclass DrillFiler to stub one step
 * or to record which method a menu action reaches. The last test builds the main menu with its
 * fields set by reflection and invokes its private openProjectCopy.
 */
package app.filedialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.coords.Vector2;
import app.drill.CastListFile;
import app.drill.Drill;
import app.drill.Performer;
import app.graph.StageView;
import app.view.EventBus;
import app.view.GridModel;

class DrillFilerTest {

    @TempDir
    File dir;

    private static Drill newDrill(int pages, String title) {
        Drill drill = new Drill();
        drill.reset(pages, new GridModel());
        drill.setTitle(title);
        return drill;
    }

    @Test
    void savedDrillOpensAgain() throws Exception {
        Drill drill = newDrill(12, "Opener");
        TestApp fixture = new TestApp(dir, drill);
        fixture.licensed();
        String path = new File(dir, "show/opener.3dj").getPath();

        assertTrue(fixture.filer().saveToFile(drill, path, false, false, 8, false, false));
        // A successful save clears the drill's dirty flag.
        assertFalse(drill.dirty);
        assertTrue(new File(path).isFile());

        // The target drill starts with 3 pages and another title, so 12 pages and Opener can only
        // have come from the file.
        Drill back = newDrill(3, "Other");
        assertTrue(fixture.filer().loadFile(back, path, null, false));
        assertEquals("Opener", back.getTitle());
        assertEquals(12, back.getPageCount());
        assertEquals(path, back.getFileName());
    }

    @Test
    void restrictedInstallSavesNothing() throws Exception {
        Drill drill = newDrill(4, "Locked");
        TestApp fixture = new TestApp(dir, drill);
        String path = new File(dir, "locked.3dj").getPath();

        // No licence recorded: every restriction is set, and mode three blocks saving.
        assertFalse(fixture.filer().saveToFile(drill, path, false, false, 8, false, false));
        // A refused save leaves no file behind.
        assertFalse(new File(path).exists());
    }

    @Test
    void yesToShowingPerformersOnEveryPageLeavesThemShown() throws Exception {
        Drill drill = newDrill(2, "Marked");
        for (int page = 0; page < 2; page++) {
            // The same performer is on both pages, with the diamond shown on page 1 only, so the
            // file differs between pages.
            Performer p = new Performer(new Vector2(2, 0), new EventBus());
            p.setPerformerId(null, (short) 1);
            p.setShowDiamond(page == 1);
            drill.getPage(page).add(p);
        }
        TestApp fixture = new TestApp(dir, drill);
        fixture.licensed();
        String path = new File(dir, "marked.3dj").getPath();
        assertTrue(fixture.filer().saveToFile(drill, path, false, false, 8, false, false));

        // Opening asks "Show them on every page?"; Yes shows the performers on every page.
        Drill back = newDrill(2, "Other");
        DialogAnswer.yes(() -> assertTrue(fixture.filer().loadFile(back, path, null, false)));
        assertFalse(back.getPage(0).get(0).isHidden());
        assertFalse(back.getPage(1).get(0).isHidden());
    }

    @Test
    void saveAsCopyThatCannotParkTheDrillLeavesItOpen() throws Exception {
        Drill drill = newDrill(12, "Opener");
        TestApp fixture = new TestApp(dir, drill);
        // saveAsNew is stubbed to fail so that replaceDrill must fall back on parking the drill in
        // the temp file.
        DrillFiler filer = new DrillFiler(fixture.app, null) {
            @Override
            public boolean saveAsNew(Drill d) {
                return false;
            }
        };
        filer.setView(fixture.view);

        // No licence recorded: parking the drill in the temp file is refused, so nothing is replaced.
        DialogAnswer.yes(() -> assertFalse(filer.replaceDrill(drill)));
        assertEquals(12, drill.getPageCount());
        assertEquals("Opener", drill.getTitle());
    }

    @Test
    void revertOfANeverSavedDrillLeavesItsPages() throws Exception {
        Drill drill = newDrill(12, "Untitled work");
        TestApp fixture = new TestApp(dir, drill);
        StageView stage = new StageView(drill, new EventBus());
        stage.getHandles().addNode(new Vector2(3, 4));
        // The performer added through the stage gives page 1 one performer, which must survive the
        // refused rebuild.
        stage.addPerformerToRow(1, 0);

        // There is no file to read back (Revert, Swap Positions): the reload is refused and the
        // drill keeps its pages and performers.
        assertFalse(fixture.filer().rebuild(drill));
        assertEquals(12, drill.getPageCount());
        assertEquals(1, drill.getPage(1).size());
    }

    @Test
    void reloadOfAGroupDrillReopensThatDrill() throws Exception {
        TestApp fixture = new TestApp(dir, new Drill());
        fixture.licensed();
        // The two drills are packed for the test, and the group file lists them in order, so
        // getDrillPath(1) is part2.
        fixture.packDrills("Show", "part1", "part2");
        CastListFile show = new CastListFile(new File(dir, "Show.prod").getPath());
        show.setFileNames(new String[] { "part1.3dz", "part2.3dz" });

        Drill drill = newDrill(4, "Other");
        assertTrue(fixture.filer().loadFile(drill, show.getDrillPath(1), show, false));
        // Reloading (loadCurrent without the stage) goes by the drill's own file, the .3dj in the package.
        assertTrue(fixture.filer().loadFile(drill, drill.getFileName(), drill.getGroup(), false));
        assertEquals("part2", drill.getTitle());
        // The package name is the group's .3dz path, so the reload stayed inside the same package.
        assertEquals(show.getDrillPath(1), drill.getPackage().getName());
    }

    @Test
    void openCopyFromTheFileMenuStartsTheProductionWizard() throws Exception {
        Drill drill = newDrill(4, "Current");
        TestApp fixture = new TestApp(dir, drill);
        // The view's toolBar is filled before the menu action runs.
        TestApp.set(fixture.view, "toolBar", new texttemplate.Messages(null, null, fixture.app));
        StringBuilder calls = new StringBuilder();
        // Both overrides record their call and return false, so nothing is opened and the order of
        // calls can be checked.
        DrillFiler filer = new DrillFiler(fixture.app, null) {
            @Override
            public boolean openDrill(Drill d) {
                calls.append("wizard ");
                return false;
            }

            @Override
            public boolean openChecked(Drill d, boolean noUpdate) {
                calls.append("open dialog ");
                return false;
            }
        };
        py3d.MainMenu menu = TestApp.allocate(py3d.MainMenu.class);
        TestApp.set(menu, "project", fixture.view);
        TestApp.set(menu, "filer", filer);
        TestApp.set(menu, "document", drill);
        java.lang.reflect.Method openCopy = py3d.MainMenu.class.getDeclaredMethod("openProjectCopy", java.awt.event.ActionEvent.class);
        openCopy.setAccessible(true);
        // The private menu handler is called with a null event, as an action without a source.
        openCopy.invoke(menu, (Object) null);
        // Only the wizard was reached; the plain open dialog was never called.
        assertEquals("wizard ", calls.toString());
    }
}
