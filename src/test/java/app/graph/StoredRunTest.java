package app.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import app.coords.FloatSeries;
import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Performer;
import app.handles.Polyline;
import app.view.EventBus;
import app.view.GridModel;

/** The run store the push, adjust and resize tools rest on. */
class StoredRunTest {

	/** A line of 11 performers (0,0)..(20,0) stored into every page of a two-page drill. */
	private static StageView lineOnTwoPages() {
		Drill drill = new Drill();
		drill.reset(2, new GridModel());
		EventBus bus = new EventBus();
		bus.setViewportSize(1000, 600);
		StageView doc = new StageView(drill, bus);
		// The end nodes at x 0 and x 20; rebuildLinks joins them into one path.
		doc.findNodeNear(new Vector2(0, 0));
		doc.findNodeNear(new Vector2(20, 0));
		doc.rebuildLinks();
		FloatSeries steps = new FloatSeries(doc.getStrideLimit());
		// The stride pattern places 11 performers 2 units apart from 0 to 20.
		doc.distributeWithPattern(doc.countStrides(steps), steps);
		// Stores the run into page 0, then page 1.
		doc.alignHorizontal(0);
		doc.alignHorizontal(1);
		return doc;
	}

	@Test
	void aStoredRunIsWrittenOverThePerformersTheSelectionHolds() {
		StageView doc = lineOnTwoPages();
		doc.selectRun(0);
		doc.selectAll();
		doc.selected.setSelectedIndex(0);
		// the push tool moves the handles, then stores the run its selection points into
		doc.getHandle(3).moveTo(new Vector2(6, 8), doc.viewport);
		// Only page 0 is stored again; the held performer must carry the moved y of 8.
		doc.alignHorizontal(0);
		Performer held = doc.selected.getPerformer(3);
		assertEquals(8, held.position.y, 0.001f);
		// Moving a handle changes no count; the row keeps all 11.
		assertEquals(11, doc.getRow(0).size());
	}

	@Test
	void aPolylineHasOnePointPerPageForEachPerformerId() {
		StageView doc = lineOnTwoPages();
		doc.selectRun(1);
		doc.selectAll();
		doc.selected.setSelectedIndex(1);
		// the adjust tool's polylines span pages 0 and 1; it reads point (page - first page) on accept
		for (int i = 0; i < doc.selected.size(); i++) {
			// The polyline spans pages 0 to 1 for performer i, so point 1 is its page 1 position.
			Polyline path = new Polyline(doc, 0, 1, i);
			assertEquals(2, path.getPointCount(), "performer " + i);
			assertEquals(doc.selected.getPerformer(i).position.x, path.getPointCoord(1).x, 0.001f);
		}
	}
}
