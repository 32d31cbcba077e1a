package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import R.FilledShapeToolPanel;
import app.coords.FloatSeries;
import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.sylanex.LockButton;
import app.view.EventBus;
import app.view.GridModel;
import stage.StageWindowPanel;
import stage.StrideMouseEvent;
import undo.UndoManager;

class DrawToolsStageTest {

	/** A view of 10 pixels per field unit, field (0,0) at pixel (500,300). */
	private static EventBus view() {
		EventBus bus = new EventBus();
		bus.setViewportSize(1000, 600);
		return bus;
	}

	@Test
	void theDrillIntervalSpacesTheLinePerformersInFieldUnitsWhateverTheZoom() {
		Drill drill = new Drill();
		drill.reset(1, new GridModel());
		StageView doc = new StageView(drill, view());
		// the two end points the line tool's clicks place, 20 units apart
		doc.findNodeNear(new Vector2(0, 0));
		doc.findNodeNear(new Vector2(20, 0));
		doc.rebuildLinks();
		// the line tool's layout with both panel locks off: the drill's interval (2) as the stride
		FloatSeries steps = new FloatSeries(doc.getStrideLimit());
		doc.distributeWithPattern(doc.countStrides(steps), steps);
		assertEquals(11, doc.getHandleCount());
		assertEquals(2, doc.getHandle(1).position.x, 0.001f);
		assertEquals(20, doc.getHandle(10).position.x, 0.001f);
	}

	@Test
	void threeFilledShapeClicksPlaceTheCornersAndFillTheOutline(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(2, new GridModel());
		TestApp fixture = new TestApp(dir, drill);
		EventBus bus = view();
		StageView doc = new StageView(drill, bus);
		FilledShapeTool tool = new FilledShapeTool();
		tool.doc = doc;
		tool.app = fixture.app;
		tool.logger = new UndoManager(fixture.app, drill, doc, bus);
		// as beginTool leaves it: intervals 2 by 2 locked, a reset pending
		FilledShapeToolPanel panel = new FilledShapeToolPanel();
		for (String lock : new String[] { "intervalOne", "intervalTwo", "intervalThree" })
			TestApp.set(panel, lock, new LockButton(fixture.app));
		((LockButton) TestApp.get(panel, "intervalTwo")).select();
		((LockButton) TestApp.get(panel, "intervalThree")).select();
		panel.setSecondValue(2);
		panel.setThirdValue(2);
		TestApp.set(tool, "shapeOptions", panel);
		TestApp.set(tool, "resetPending", true);

		StageWindowPanel stage = TestApp.allocate(StageWindowPanel.class);
		JPanel canvas = new JPanel();
		for (Vector2 corner : new Vector2[] { new Vector2(0, 0), new Vector2(20, 0), new Vector2(20, 10) }) {
			Point p = bus.toScreen(corner);
			tool.onDragStart(new StrideMouseEvent(stage, new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0,
					p.x, p.y, 1, false, MouseEvent.BUTTON1), bus));
		}

		// each click placed a form node (the outline's corner), and the third filled the triangle
		assertEquals(3, doc.countMatching(1));
		assertTrue(doc.getHandleCount() > 10, "filled with " + doc.getHandleCount());
		for (int i = 0; i < doc.getHandleCount(); i++) {
			Performer p = doc.getHandle(i);
			assertTrue(p.position.x >= -0.5f && p.position.x <= 20.5f && p.position.y >= -0.5f
					&& p.position.y <= p.position.x / 2 + 0.5f, "outside: " + p.position);
		}
	}
}
