package undo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Performer;
import app.tools.KnifeTool;
import app.tools.MorphTool;
import R.MorphToolPanel;
import R.KnifeGlueToolPanel;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.view.GridModel;
import app.track.PageTabEvent;
import app.track.TrackPanel;
import app.view.EventBus;
import py3d.MainMenu;
import texttemplate.Messages;
import texttemplate.Tool;

/**
 * Undo restores a step and restarts the tool that made it; the menu then ends that tool without
 * finishing it. That restart is no edit, so repeated undos walk back step by step instead of
 * adding or applying steps again.
 */
class UndoToolRestartTest {

    @TempDir
    Path dir;

    @Test
    void undoWalksBackThroughToolSteps() throws Exception {
        Drill drill = new Drill();
        TestApp fixture = new TestApp(dir.toFile(), drill);
        // The drill gets two pages.
        drill.reset(2, new GridModel());
        // The cast picks the EventBus constructor that takes a String.
        UndoManager manager = new UndoManager(fixture.app, drill, new StageView(drill, new EventBus((String) null)), null);
        manager.lastEditEvent = new PageTabEvent(new TrackPanel(fixture.app));
        // Stands in for a drawing tool: starting it takes a snapshot, finishing it commits the
        // snapshot as a step and cancelling it takes the snapshot back (Tool.beginTool /
        // Tool.finishDrag / Tool.cancelDrag).
        Tool tool = new Tool() {
            @Override
            public void activate() {
                manager.takeSnapshot(this, "Start");
            }

            @Override
            public void finishDrag() {
                // The snapshot is committed as a step and then dropped, so the next activate
                // starts with none.
                manager.saveSnapshot(true);
                manager.discardSnapshot();
            }

            @Override
            public void cancelDrag() {
                // This must not add a step. After an undo it runs on the restarted tool, and the
                // size checked below would not fall.
                if (manager.hasSnapshot()) manager.recallSnapshot(false);
                manager.discardSnapshot();
            }
        };
        for (int step = 0; step < 2; step++) {
            Thread.sleep(2); // entries are told apart by their time in milliseconds
            tool.activate();
            tool.finishDrag();
        }
        // The stacks are private, so they are read by field name. Renaming either field breaks
        // this test.
        UndoStack undo = (UndoStack) TestApp.get(manager, "undoStack");
        UndoStack redo = (UndoStack) TestApp.get(manager, "redoStack");
        // Two activate and finish pairs give exactly two steps.
        assertEquals(2, undo.size());

        // Each undo with its cancel removes exactly one step: 2 to 1, then 1 to 0.
        for (int left = 1; left >= 0; left--) {
            assertTrue(manager.undo());
            tool.cancelDrag(); // MainMenu.undoAction ends the restarted tool after the undo
            assertEquals(left, undo.size());
        }
        // Both undone steps now wait on the redo stack.
        assertEquals(2, redo.size());
        assertTrue(manager.redo());
        // One redo moves one step back: undo 0 to 1, redo 2 to 1.
        assertEquals(1, undo.size());
        // a new step after the undo ends the redo steps
        Thread.sleep(2);
        tool.activate();
        tool.finishDrag();
        assertEquals(0, redo.size());
    }

    @Test
    void restartedKnifeTakesItsRunFromTheRestoredDrill() throws Exception {
        Drill drill = new Drill();
        drill.reset(1, new GridModel());
        EventBus bus = new EventBus();
        // Two performers at x = 2 and x = 4, ids 1 and 2, both with shape 5.
        for (short id = 1; id <= 2; id++) {
            Performer p = new Performer(new Vector2(2 * id, 0), bus);
            p.setPerformerId(null, id);
            p.setShape(null, (short) 5);
            drill.getPage(0).add(p);
        }
        StageView doc = new StageView(drill, bus);
        // the saved selection still holds the performers of the undone cut: 2 starts a run of its own
        for (int i = 0; i < 2; i++) doc.getHighlighted().add(new Performer(drill.getPage(0).getElement(i)));
        // Only the saved copy of performer 2 differs. The drill keeps shape 5 for both, so the
        // checks below show which source revertMode reads.
        doc.getHighlighted().get(1).setShape(null, (short) 6);

        KnifeTool knife = new KnifeTool();
        knife.doc = doc;
        TestApp.set(knife, "canvas", new KnifeGlueToolPanel());
        // revertMode is private and is called by name, so renaming it breaks this test.
        java.lang.reflect.Method revert = KnifeTool.class.getDeclaredMethod("revertMode");
        revert.setAccessible(true);
        revert.invoke(knife);
        assertEquals(2, doc.getHandleCount());
        assertFalse(doc.getHandles().isEndMarker(doc.getHandle(1)));
    }

    @Test
    void undoOfAMorphFromTheMenuLeavesThePositionsBetweenAsTheyWere() throws Exception {
        Drill drill = new Drill();
        // Three pages: positions 0, 1 and 2.
        drill.reset(3, new GridModel());
        EventBus bus = new EventBus();
        // performer 3 moves from (0,0) at position 0 to (0,4) at position 2
        Performer p = new Performer(new Vector2(0, 0), bus);
        p.setPerformerId(null, (short) 3);
        drill.getPage(0).add(p);
        // At position 1 the performer starts at (0,0), the same as at position 0.
        drill.getPage(1).add(new Performer(p));
        Performer end = new Performer(p);
        end.position = new Vector2(0, 4);
        drill.getPage(2).add(end);
        TestApp fixture = new TestApp(dir.toFile(), drill);
        StageView doc = new StageView(drill, bus);
        doc.selected.add(drill.getPage(0).findById((short) 3));
        doc.saveSelection();
        UndoManager manager = new UndoManager(fixture.app, drill, doc, null);
        manager.lastEditEvent = new PageTabEvent(new TrackPanel(fixture.app));
        Messages toolbar = new Messages(null, null, fixture.app);
        // The menu's undo reaches these through the app, so they are set before the morph runs.
        TestApp.set(fixture.app, "undoManager", manager);
        TestApp.set(fixture.app, "selectionHandler", new app.core.SelectionHandler(fixture.app, doc, drill));
        TestApp.set(fixture.app, "rangeWorker", new app.model.RangeWorker(fixture.app, doc, drill));
        TestApp.set(fixture.app, "workspace", new app.cmdset.Workspace(fixture.app, drill, doc));
        TestApp.set(fixture.view, "toolBar", toolbar);

        // The panel, canvas and cursor the tool shows and hides are not in this fixture: its start
        // takes the snapshot and builds the bridges, its end only stops it.
        MorphTool morph = new MorphTool() {
            @Override
            public boolean beginTool() {
                // While the morph is busy, a second start does nothing and reports false.
                if (isBusy()) return false;
                manager.takeSnapshot(this, "Start Morph");
                set(this, Tool.class, "activeSlide", doc.copyRow(startPos));
                set(this, Tool.class, "state", 1);
                onReset();
                return true;
            }

            @Override
            public void endTool() {
                set(this, Tool.class, "state", 0);
            }
        };
        morph.doc = doc;
        morph.app = fixture.app;
        morph.view = fixture.view;
        morph.logger = manager;
        morph.toolbar = toolbar;
        // The morph runs from position 2 with direction 1.
        morph.startPos = 2;
        morph.direction = 1;
        MorphToolPanel panel = new MorphToolPanel();
        ((javax.swing.AbstractButton) TestApp.get(panel, "showBridgesBox")).setSelected(true);
        set(morph, MorphTool.class, "morphSession", panel);
        toolbar.addTool(morph);

        // Accept: the morph puts the performer half way at position 1 and stores the step
        morph.activate();
        morph.finishDrag();
        morph.setSelected(false);
        // Half way between y = 0 and y = 4 is y = 2.
        assertEquals(2, drill.getPage(1).findById((short) 3).position.y, 1e-4);

        // Edit > Undo restarts the morph on the restored drill; ending it must not morph again.
        // The menu is made without its constructor, which builds the whole menu bar.
        MainMenu menu = TestApp.allocate(MainMenu.class);
        set(menu, MainMenu.class, "app", fixture.app);
        set(menu, MainMenu.class, "project", fixture.view);
        set(menu, MainMenu.class, "document", drill);
        java.lang.reflect.Method undoAction = MainMenu.class.getDeclaredMethod("undoAction", java.awt.event.ActionEvent.class);
        undoAction.setAccessible(true);
        // The cast passes one null argument. A bare null would be taken as no arguments at all and
        // fail for this one-parameter method.
        undoAction.invoke(menu, (Object) null);
        assertEquals(0, drill.getPage(1).findById((short) 3).position.y, 1e-4);
        // The menu ended the restarted morph.
        assertFalse(morph.isBusy());
    }

    @Test
    void editCutIsAnUndoStepOfItsOwn() throws Exception {
        Drill drill = new Drill();
        drill.reset(1, new GridModel());
        EventBus bus = new EventBus();
        Performer p = new Performer(new Vector2(2, 0), bus);
        p.setPerformerId(null, (short) 5);
        drill.getPage(0).add(p);
        TestApp fixture = new TestApp(dir.toFile(), drill);
        StageView doc = new StageView(drill, bus);
        doc.setSnapper(new app.snap.Snapper());
        // The performer is selected so the cut has something to take.
        doc.selected.setSelectedIndex(0);
        doc.selected.addItem(p, true);
        UndoManager manager = new UndoManager(fixture.app, drill, doc, null);
        manager.lastEditEvent = new PageTabEvent(new TrackPanel(fixture.app));
        TestApp.set(fixture.app, "undoManager", manager);
        TestApp.set(fixture.view, "toolBar", new Messages(null, null, fixture.app));
        MainMenu menu = TestApp.allocate(MainMenu.class);
        set(menu, MainMenu.class, "app", fixture.app);
        set(menu, MainMenu.class, "project", fixture.view);
        set(menu, MainMenu.class, "document", drill);
        set(menu, MainMenu.class, "stageView", doc);
        java.lang.reflect.Method cut = MainMenu.class.getDeclaredMethod("cutSelection", java.awt.event.ActionEvent.class);
        cut.setAccessible(true);

        cut.invoke(menu, (Object) null);
        // The cut removes the only performer from the page.
        assertEquals(0, drill.getPage(0).size());
        // Edit > Undo takes back the cut alone
        assertTrue(manager.undo());
        // A single undo brings it back, so the cut is one step on its own.
        assertEquals(1, drill.getPage(0).size());
    }

    @Test
    void redoIsNotTakenBackByASnapshotLeftFromBefore() throws Exception {
        Drill drill = new Drill();
        drill.reset(1, new GridModel());
        TestApp fixture = new TestApp(dir.toFile(), drill);
        UndoManager manager = new UndoManager(fixture.app, drill, new StageView(drill, new EventBus()), null);
        manager.lastEditEvent = new PageTabEvent(new TrackPanel(fixture.app));
        // One step: a performer added between the snapshot and its commit.
        manager.takeSnapshot(null, "Add");
        drill.getPage(0).add(new Performer(new Vector2(2, 0), new EventBus()));
        manager.saveSnapshot(true);
        manager.discardSnapshot();
        assertTrue(manager.undo());
        assertEquals(0, drill.getPage(0).size());

        // Edit > Swap Positions opened and cancelled after the undo keeps its snapshot
        manager.takeSnapshot(null, "Swap Positions");
        // The snapshot taken just before is neither saved nor discarded, and redo must still
        // restore the added performer.
        assertTrue(manager.redo());
        assertEquals(1, drill.getPage(0).size());
    }

    /**
     * getDeclaredField searches only the given class, not its superclasses. Pass the class that
     * declares the field, as with Tool.class for state.
     */
    private static void set(Object target, Class<?> owner, String name, Object value) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            // A wrong name fails the test at once as an unchecked error.
            throw new IllegalStateException(e);
        }
    }
}
