package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.handles.Handle;
import app.snap.Snapper;
import app.view.EventBus;
import app.view.GridModel;
import stage.StageWindowPanel;
import stage.StrideMouseEvent;

class PasteToolTest {

	@Test
	void theFormCopiedOnOnePageIsPastedAsNewPerformersOnAnother() throws Exception {
		Drill drill = new Drill();
		drill.reset(2, new GridModel());
		EventBus bus = new EventBus();
		for (short id = 1; id <= 2; id++) {
			// Performers 1 and 2 stand at x 4 and x 8.
			Performer p = new Performer(new Vector2(4 * id, 0), bus);
			p.setPerformerId(null, id);
			drill.getPage(0).add(p);
		}
		StageView doc = new StageView(drill, bus);
		doc.setSnapper(new Snapper());

		// Edit > Copy on page 0
		doc.selectRun(0);
		doc.selected.clear();
		doc.selected.setSelectedIndex(0);
		doc.selectAll();
		doc.getSnapper().hold(doc.selected);

		// Edit > Paste on page 1 (beginTool: the document is reset, the held set becomes the handles)
		doc.reset();
		doc.applySnapping();
		doc.resetPositions();
		assertEquals(2, doc.getHandleCount());
		assertEquals(2, doc.getNodeCount());

		// Accept in "New performers" mode: the handles are regrouped and stored as new performers
		PasteTool tool = TestApp.allocate(PasteTool.class);
		tool.doc = doc;
		// createPreview is private, so it is called through reflection.
		Method regroup = PasteTool.class.getDeclaredMethod("createPreview");
		regroup.setAccessible(true);
		regroup.invoke(tool);
		assertEquals(2, doc.getHandleCount());
		// Stores the handles onto page 1 as new performers.
		doc.addPerformerToRow(1, 0);

		Performer first = drill.getPage(1).get(0), second = drill.getPage(1).get(1);
		assertEquals(2, drill.getPage(1).size());
		assertEquals(4, first.position.x, 1e-4);
		assertEquals(8, second.position.x, 1e-4);
		// The pasted pair share a shape but get distinct ids. Their x values 4 and 8 match the
		// copied ones.
		assertEquals(first.getShape(), second.getShape());
		assertNotEquals(first.getPerformerId(), second.getPerformerId());
	}

	/** Edit > Copy of (4,0) and (8,2), then Edit > Paste: the tool as beginTool leaves it. */
	private static PasteTool pasted(EventBus bus) throws Exception {
		Drill drill = new Drill();
		drill.reset(1, new GridModel());
		drill.getPage(0).add(new Performer(new Vector2(4, 0), bus));
		drill.getPage(0).add(new Performer(new Vector2(8, 2), bus));
		StageView doc = new StageView(drill, bus);
		doc.setSnapper(new Snapper());
		// The whole page is held, including the two performers that have no id set.
		doc.getSnapper().hold(drill.getPage(0));
		PasteTool tool = paste(doc);
		doc.setIndicatorStyle(4);
		tool.createSlideHandle();
		return tool;
	}

	/** Edit > Paste as beginTool does it: the document is reset and the held set becomes the handles. */
	private static PasteTool paste(StageView doc) throws Exception {
		doc.reset();
		doc.applySnapping();
		doc.resetPositions();
		PasteTool tool = TestApp.allocate(PasteTool.class);
		tool.doc = doc;
		return tool;
	}

	@Test
	void invertVerticalMirrorsThePastedForm() throws Exception {
		PasteTool tool = pasted(new EventBus());
		Method invert = PasteTool.class.getDeclaredMethod("resetViews");
		invert.setAccessible(true);
		invert.invoke(tool);
		// The mirror swaps y 0 and y 2 between the two pasted performers.
		assertEquals(2, tool.doc.getHandle(0).position.y, 1e-4);
		assertEquals(0, tool.doc.getHandle(1).position.y, 1e-4);
	}

	@Test
	void aDragOnTheSlideRingMovesThePastedSet() throws Exception {
		EventBus bus = new EventBus();
		bus.setViewportSize(1000, 600);
		PasteTool tool = pasted(bus);
		Handle ring = tool.doc.getNodeFromPool(16);
		Point p = ring.getLocation();
		StageWindowPanel stage = TestApp.allocate(StageWindowPanel.class);
		JPanel canvas = new JPanel();
		// grabbed on the ring beside its hole, dragged 50 pixels to the right
		tool.onDragStart(new StrideMouseEvent(stage, new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0,
				p.x + 3, p.y, 1, false, MouseEvent.BUTTON1), bus));
		tool.onDragMove(new StrideMouseEvent(stage, new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, 0,
				p.x + 53, p.y, 1, false, MouseEvent.BUTTON1), bus));
		// The expected x follows the ring's own offset, so the test does not depend on a fixed
		// pixel-to-unit scale. The second assert shows that it moved at all.
		assertEquals(4 + ring.getOffsetFromOriginal().x, tool.doc.getHandle(0).position.x, 1e-4);
		assertNotEquals(4, tool.doc.getHandle(0).position.x, 1e-4);
	}

	/** A page with glued runs (group 1 around group 2): New performers keeps each pasted performer on its own place. */
	@Test
	void newPerformersKeepEachPastedPerformerOnItsPlace() throws Exception {
		EventBus bus = new EventBus();
		Drill drill = new Drill();
		drill.reset(1, new GridModel());
		// Shapes 1, 2, 1 at x 0, 2, 4 put group 2 inside group 1.
		short[][] shapeRank = { { 1, 0 }, { 2, 0 }, { 1, 1 } };
		for (int i = 0; i < 3; i++) {
			Performer p = new Performer(new Vector2(2 * i, 0), bus);
			p.setShapeAndRank(null, shapeRank[i][0], shapeRank[i][1]);
			drill.getPage(0).add(p);
		}
		StageView doc = new StageView(drill, bus);
		doc.setSnapper(new Snapper());
		doc.getSnapper().hold(drill.getPage(0));
		PasteTool tool = paste(doc);
		TestApp.set(tool, "pasteDialog", new R.ReplaceToolPanel());
		tool.onControl(new app.sylanex.ControlEvent(tool, "NewPerformers", true));
		tool.updatePreview(); // as after a drag of the ring
		for (int i = 0; i < 3; i++) {
			Performer h = doc.getHandle(i);
			// x / 2 rounded gives back the index each performer was made at. For example, x 4
			// gives index 2 and shape 1.
			assertEquals(shapeRank[Math.round(h.position.x / 2)][0], h.getShape());
		}
	}

	/** Glued runs (group 1 around group 2), selected group by group on page 1: Editable match links each performer to its own copied place. */
	@Test
	void editableMatchLinksEachPerformerToItsOwnCopiedPlace() throws Exception {
		EventBus bus = new EventBus();
		Drill drill = new Drill();
		drill.reset(2, new GridModel());
		short[] shape = { 1, 2, 1 };
		for (int i = 0; i < 3; i++) {
			for (int page = 0; page < 2; page++) {
				Performer p = new Performer(new Vector2(2 * i, 0), bus);
				p.setPerformerId(null, (short) (i + 1));
				p.setShapeAndRank(null, shape[i], (short) i);
				drill.getPage(page).add(p);
			}
		}
		StageView doc = new StageView(drill, bus);
		doc.setSnapper(new Snapper());
		doc.getSnapper().hold(drill.getPage(0)); // Edit > Copy on page 0
		// Pointer on page 1: clicks on the first run and on the middle one select them group by group
		doc.selectRun(1);
		doc.selected.setSelectedIndex(1);
		// Selecting through the first and middle handles picks the runs group by group, not
		// position by position.
		doc.selectOverlapping(doc.getHandle(0));
		doc.selectOverlapping(doc.getHandle(1));
		doc.saveSelection();
		// Edit > Paste on page 1, "Editable match"
		PasteTool tool = paste(doc);
		tool.startPos = 1;
		TestApp.set(tool, "pasteDialog", new R.ReplaceToolPanel());
		tool.onControl(new app.sylanex.ControlEvent(tool, "EditableMatch", true));
		int links = 0;
		for (int i = 0; i < doc.getNodeCount(); i++) {
			app.handles.LinkEndHandle n = doc.getLabelNode(i);
			if (n != null) {
				links++;
				// Every link end must join handles of the same performer id.
				assertEquals(n.getLink().getPerformerId(), doc.getHandle(n.getLinkId()).getPerformerId());
			}
		}
		// One link per performer, three in all.
		assertEquals(3, links);
	}
}
