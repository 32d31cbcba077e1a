package app.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;

import org.junit.jupiter.api.Test;

import app.coords.Vector2;
import app.drill.DataListener;
import app.drill.DocumentEvent;
import app.drill.Drill;
import app.drill.Performer;
import app.view.EventBus;
import app.view.GridModel;

class StageViewTest {

	@Test
	void handlesAreSpreadEvenlyAlongTheLinkPath() {
		StageView view = new StageView(new Drill(Drill.defaultSettings()), new EventBus());
		// The three handles start off the path at y 7; distributeEvenly moves them onto it.
		for (int i = 0; i < 3; i++)
			view.getHandles().addNode(new Vector2(i, 7));
		// The links run 6 units along x, then 4 up.
		view.addLinkNear(new Vector2(0, 0));
		view.addLinkNear(new Vector2(6, 0));
		view.addLinkNear(new Vector2(6, 4));
		view.distributeEvenly();
		// a 10 unit path with three handles: both ends and the middle (5 units along)
		float[][] expected = { { 0, 0 }, { 5, 0 }, { 6, 4 } };
		for (int i = 0; i < 3; i++) {
			Performer p = view.getHandle(i);
			assertEquals(expected[i][0], p.position.x, 0.001f);
			assertEquals(expected[i][1], p.position.y, 0.001f);
		}
		// past the last handle there is none
		assertEquals(null, view.getHandle(3));
	}

	/** Performers a tool places and stores are reported as an item change, the event the real view relinks on. */
	@Test
	void storedPerformersAreReportedToTheRealView() {
		Drill drill = new Drill(Drill.defaultSettings());
		drill.reset(2, new GridModel());
		StageView view = new StageView(drill, new EventBus());
		view.getHandles().addNode(new Vector2(3, 4));
		// Stays -1 unless the listener is called.
		int[] heard = { -1 };
		drill.addListener(new DataListener() {
			@Override
			public void onRemove(DocumentEvent e) {
				heard[0] = e.getIndex();
			}
		});
		view.addPerformerToRow(1, 0);
		assertEquals(1, drill.getPage(1).size());
		// The event's index is the page the performer was stored on, 1.
		assertEquals(1, heard[0]);
	}

	@Test
	void clearPerformersHidesThemOnEveryPageAndRestoreShowsThem() {
		Drill drill = new Drill();
		drill.reset(2, new GridModel());
		Performer p = new Performer(new Vector2(0, 0), new EventBus());
		drill.getPage(1).add(p);
		StageView view = new StageView(drill, new EventBus());
		view.flushCache(); // View > Clear Performers
		assertTrue(p.isHidden());
		view.redo(); // View > Restore Performers
		assertFalse(p.isHidden());
	}

	/** Zoom Tool / Hand Tool while a tool edits: its handles stay and follow the field. */
	@Test
	void zoomKeepsAToolsHandlesAtTheirNewScreenPoints() {
		EventBus bus = new EventBus();
		// 800 by 400 pixels for the field from -50 to 50 across and -20 to 20 down.
		bus.setViewportSize(800, 400);
		bus.setBounds(-50, -20, 50, 20, 0);
		StageView view = new StageView(new Drill(Drill.defaultSettings()), bus);
		view.getHandles().addNode(new Vector2(10, 0));
		bus.zoomBy(25);
		// The field centre is at pixel (400, 200). After the zoom, x 10 sits 100 pixels right of
		// it, i.e. 10 pixels per unit.
		assertEquals(new Point(500, 200), view.getHandle(0).getScreenPoint(bus));
	}
}
