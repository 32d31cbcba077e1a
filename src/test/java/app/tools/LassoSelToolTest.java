/*
 * Places one performer at (2,10) on a one-page drill and makes it the stage view's handle. It then
 * presses the lasso tool at the screen point of (-10,-10) and checks that the handle has not
 * moved.
 */
package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.view.EventBus;
import app.view.GridModel;
import stage.StageWindowPanel;
import stage.StrideMouseEvent;

class LassoSelToolTest {

	@Test
	void startingALassoLeavesThePerformerWhereItStands() throws Exception {
		Drill drill = new Drill();
		drill.reset(1, new GridModel());
		EventBus bus = new EventBus();
		bus.setViewportSize(1000, 600);
		Performer performer = new Performer(new Vector2(2, 10), bus);
		performer.setPerformerId(null, (short) 1);
		drill.getPage(0).add(performer);
		StageView doc = new StageView(drill, bus);
		doc.selectRun(0); // as beginTool: the page's performer is the handle
		LassoSelTool tool = TestApp.allocate(LassoSelTool.class);
		tool.doc = doc;

		// the press that starts the lasso, without shift, away from the performer
		Point p = bus.toScreen(new Vector2(-10, -10));
		tool.onDragStart(new StrideMouseEvent(TestApp.allocate(StageWindowPanel.class), new MouseEvent(new JPanel(),
				MouseEvent.MOUSE_PRESSED, 0, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1), bus));

		// Both coordinates are compared within 0.001, so any shift caused by the press would show.
		assertEquals(2, doc.getHandle(0).position.x, 0.001f);
		assertEquals(10, doc.getHandle(0).position.y, 0.001f);
	}
}
