/*
 * Checks that a rotation made by the rotate tool is written into the drill and undone by the
 * snapshot taken before it. A performer at (2, 0) on both pages is turned 90 degrees about a shape
 * handle at the origin on page 1, then recallSnapshot puts it back.
 */
package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import R.RotateToolPanel;
import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.handles.ShapeHandle;
import app.view.EventBus;
import app.view.GridModel;
import undo.UndoManager;

class RotateToolStoreTest {

	@Test
	void theRotationOfANewPerformerIsStoredInTheDrillAndTakenBackByTheSnapshot(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(2, new GridModel());
		EventBus bus = new EventBus();
		// a performer as placed: no shape (group) yet, so storing the handles stamps one
		Performer p = new Performer(new Vector2(2, 0), bus);
		p.setPerformerId(null, (short) 3);
		drill.getPage(0).add(p);
		drill.getPage(1).add(new Performer(p));
		TestApp fixture = new TestApp(dir, drill);
		StageView doc = new StageView(drill, bus);
		UndoManager undo = new UndoManager(fixture.app, drill, doc, bus);
		doc.selected.add(drill.getPage(1).findById((short) 3));

		// the tool as beginTool leaves it: 90 degrees about a centre at the origin, positions 0 to 1
		RotateTool tool = new RotateTool();
		tool.doc = doc;
		tool.app = fixture.app;
		tool.logger = undo;
		tool.startPos = 1;
		tool.curPos = 0;
		tool.direction = 1;
		RotateToolPanel panel = new RotateToolPanel();
		// The angle is read from the panel, which is put into the tool's angleModel field by
		// reflection.
		panel.setAngleDegrees(90);
		TestApp.set(tool, "angleModel", panel);
		((Vector) TestApp.get(tool, "handles")).add(new ShapeHandle(doc, new Vector2(0, 0)));
		doc.selectRunItems(1, doc.selected);

		// The snapshot is taken before the rotation, so recall has the unrotated position to
		// return to.
		undo.takeSnapshot(null, "Start Rotate");
		// Turning (2, 0) by 90 degrees about the origin gives (0, 2), as the next two asserts
		// check.
		tool.refreshBridges(false);
		Performer turned = drill.getPage(1).findById((short) 3);
		assertEquals(0, turned.position.x, 1e-4);
		assertEquals(2, turned.position.y, 1e-4);

		// After recall, x is back at 2 on page 1; the same snapshot that named the step holds the
		// position from before the turn.
		undo.recallSnapshot(false);
		assertEquals(2, drill.getPage(1).findById((short) 3).position.x, 1e-4);
	}
}
