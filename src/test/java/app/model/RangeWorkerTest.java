package app.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.view.EventBus;
import app.view.GridModel;
import app.widgets.ScaledTextField;
import undo.UndoManager;

/** Edit > Move Range takes a page range out and bridges the poses after it towards the next set. */
class RangeWorkerTest {

	/**
	 * 41 pages, with performer 7 at x = 2 * page and sets at 5, 30 and 40. Taking out pages 10-19
	 * leaves 31 pages.
	 */
	@Test
	void movedRangeIsTakenOutAndTheGapBridged(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(41, new GridModel());
		for (int i = 0; i < 41; i++) {
			Performer p = new Performer();
			p.setPerformerId(null, (short) 7);
			p.setShapeAndRank(null, (short) 1, (short) 1);
			p.position = new Vector2(2f * i, 0f);
			// a pose set on the page (not carried over from the page before)
			p.setKind((byte) 2);
			drill.getPage(i).add(p);
		}
		drill.getPointTable().addNewItem(5, false, "A");
		drill.getPointTable().addNewItem(30, false, "B");
		drill.getPointTable().addNewItem(40, false, "C");
		TestApp fixture = new TestApp(dir, drill);
		EventBus bus = new EventBus();
		StageView chart = new StageView(drill, bus);
		TestApp.set(fixture.app, "undoManager", new UndoManager(fixture.app, drill, chart, bus));
		// "Don't ask anymore" was ticked with the bridge option chosen.
		fixture.app.getAppSettings().setPromptEnabled("Continuity", false);
		RangeWorker worker = new RangeWorker(fixture.app, chart, drill);

		// The old page 30 (x = 60) becomes page 20, where set B now is. Pages 21-30 take set C's
		// pose from the old page 40, x = 80.
		worker.move(10, 20);

		assertEquals(31, drill.getPageCount());
		assertEquals("10-20", worker.getRangeText());
		// page 10 is the old page 20
		assertEquals(40f, drill.getPage(10).findById((short) 7).position.x, 0.001f);
		// the sets after the range move up with the pages (B to 20, C to 30); the poses between
		// the moved-up set B and set C are bridged to match set C
		assertEquals(20, drill.getPointTable().getItemAfter(10).index);
		assertEquals(60f, drill.getPage(20).findById((short) 7).position.x, 0.001f);
		for (int i = 21; i <= 30; i++)
			assertEquals(80f, drill.getPage(i).findById((short) 7).position.x, 0.001f, "page " + i);
	}

	/**
	 * An 80-page drill with an undo manager and a workspace in place. Only the page count and the
	 * undo stack are checked.
	 */
	@Test
	void aLengthChangeOverThePageCapLeavesTheDrillAndAnAllowedOneIsOneUndoStep(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(80, new GridModel());
		TestApp fixture = new TestApp(dir, drill);
		EventBus bus = new EventBus();
		StageView chart = new StageView(drill, bus);
		UndoManager manager = fixture.undoSteps(drill, chart, bus);
		TestApp.set(fixture.app, "workspace", new app.cmdset.Workspace(fixture.app, drill, chart));
		RangeWorker worker = new RangeWorker(fixture.app, chart, drill);
		// Edit > Change Range Length on the range 24..0: "Make it" the given length, then OK; the
		// refusal message is clicked away
		int[] length = new int[1];
		// Only WINDOW_OPENED is handled. The length dialog gets the value and OK, and any other
		// dialog, such as the refusal message, is disposed.
		AWTEventListener user = e -> {
			if (e.getID() != WindowEvent.WINDOW_OPENED) return;
			if (e.getSource() instanceof TransitionLengthDialog) {
				TransitionLengthDialog d = (TransitionLengthDialog) e.getSource();
				try {
					((ScaledTextField) TestApp.get(d, "firstOptionField")).setValue(length[0]);
				} catch (Exception x) {
					throw new IllegalStateException(x);
				}
				d.onOk(null);
			} else ((JDialog) e.getSource()).dispose();
		};
		// the fixture's dialog closer would cancel the length dialog before it is answered
		java.lang.reflect.Field closer = TestApp.class.getDeclaredField("closer");
		closer.setAccessible(true);
		((Thread) closer.get(null)).interrupt();
		closer.set(null, null);
		Toolkit.getDefaultToolkit().addAWTEventListener(user, AWTEvent.WINDOW_EVENT_MASK);
		try {
			// the unregistered edition holds 80 pages: 90 is refused
			length[0] = 90;
			worker.moveColumns(24, 0, 1);
			assertEquals(80, drill.getPageCount());
			// A refused change must push no undo step.
			assertEquals(0, ((java.util.Vector<?>) TestApp.get(manager, "undoStack")).size());
			length[0] = 20;
			// Length 20 leaves 76 pages, four fewer than 80.
			worker.moveColumns(24, 0, 1);
		} finally {
			// Removed in finally so the listener does not answer dialogs opened after this test.
			Toolkit.getDefaultToolkit().removeAWTEventListener(user);
		}
		assertEquals(76, drill.getPageCount());
		// A single undo brings back all 80 pages, so the change was one step.
		manager.undo();
		assertEquals(80, drill.getPageCount());
	}
}
