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
import R.KnifeGlueToolPanel;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.view.GridModel;
import app.track.PageTabEvent;
import app.track.TrackPanel;
import app.view.EventBus;
import texttemplate.Tool;

/**
 * Undo restores a step and restarts the tool that made it; the menu then ends the active tool.
 * That restart is no edit, so repeated undos walk back step by step instead of adding steps.
 */
class UndoToolRestartTest {

    @TempDir
    Path dir;

    @Test
    void undoWalksBackThroughToolSteps() throws Exception {
        Drill drill = new Drill();
        TestApp fixture = new TestApp(dir.toFile(), drill);
        drill.reset(2, new GridModel());
        UndoManager manager = new UndoManager(fixture.app, drill, new StageView(drill, new EventBus((String) null)), null);
        manager.lastEditEvent = new PageTabEvent(new TrackPanel(fixture.app));
        // Stands in for a drawing tool: starting it takes a snapshot, ending it commits the
        // snapshot as a step (Tool.beginTool / Tool.finishDrag).
        Tool tool = new Tool() {
            @Override
            public void activate() {
                manager.takeSnapshot(this, "Start");
            }

            @Override
            public void finishDrag() {
                manager.saveSnapshot(true);
                manager.discardSnapshot();
            }
        };
        for (int step = 0; step < 2; step++) {
            tool.activate();
            tool.finishDrag();
        }
        UndoStack undo = (UndoStack) TestApp.get(manager, "undoStack");
        UndoStack redo = (UndoStack) TestApp.get(manager, "redoStack");
        assertEquals(2, undo.size());

        for (int left = 1; left >= 0; left--) {
            assertTrue(manager.undo());
            tool.finishDrag(); // MainMenu.undoAction ends the active tool after the undo
            assertEquals(left, undo.size());
        }
        assertEquals(2, redo.size());
        assertTrue(manager.redo());
        assertEquals(1, undo.size());
    }

    @Test
    void restartedKnifeTakesItsRunFromTheRestoredDrill() throws Exception {
        Drill drill = new Drill();
        drill.reset(1, new GridModel());
        EventBus bus = new EventBus();
        for (short id = 1; id <= 2; id++) {
            Performer p = new Performer(new Vector2(2 * id, 0), bus);
            p.setPerformerId(null, id);
            p.setShape(null, (short) 5);
            drill.getPage(0).add(p);
        }
        StageView doc = new StageView(drill, bus);
        // the saved selection still holds the performers of the undone cut: 2 starts a run of its own
        for (int i = 0; i < 2; i++) doc.getHighlighted().add(new Performer(drill.getPage(0).getElement(i)));
        doc.getHighlighted().get(1).setShape(null, (short) 6);

        KnifeTool knife = new KnifeTool();
        knife.doc = doc;
        TestApp.set(knife, "canvas", new KnifeGlueToolPanel());
        java.lang.reflect.Method revert = KnifeTool.class.getDeclaredMethod("revertMode");
        revert.setAccessible(true);
        revert.invoke(knife);
        assertEquals(2, doc.getHandleCount());
        assertFalse(doc.getHandles().isEndMarker(doc.getHandle(1)));
    }
}
