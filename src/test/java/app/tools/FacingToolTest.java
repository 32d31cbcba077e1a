package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import R.RotatorPanel;
import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.sylanex.CompassPanel;
import app.view.EventBus;
import app.view.GridModel;

class FacingToolTest {

	@Test
	void theCompassOfThePanelTurnsTheSelectionOnThePositionsOfTheRange(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(3, new GridModel());
		EventBus bus = new EventBus();
		Performer p = new Performer(new Vector2(2, 0), bus);
		p.setPerformerId(null, (short) 4);
		// Each page gets its own Performer built from p, so a heading stored on one page can be
		// checked apart from the others.
		for (int page = 0; page < 3; page++) drill.getPage(page).add(new Performer(p));
		TestApp fixture = new TestApp(dir, drill);
		StageView doc = new StageView(drill, bus);
		// The selection is taken from page 2, the start position of the range.
		doc.selected.add(drill.getPage(2).findById((short) 4));

		// the tool as beginTool leaves it: positions 0 to 2, its panel on the control panel
		FacingTool tool = new FacingTool();
		tool.doc = doc;
		tool.app = fixture.app;
		// startPos 2 with curPos 0 spans positions 0 to 2, walked forward as direction 1 sets.
		tool.startPos = 2;
		tool.curPos = 0;
		tool.direction = 1;
		RotatorPanel rotator = new RotatorPanel(ShiftAllToolTest.host(tool, fixture), 2, 0);
		TestApp.set(tool, "rotator", rotator);
		doc.selectAllFromSelected();

		// a click on the east hot spot of the compass turns the handles a quarter turn
		CompassPanel compass = find(rotator);
		compass.dispatchEvent(new MouseEvent(compass, MouseEvent.MOUSE_CLICKED, 0, 0, 27, 13, 1, false, MouseEvent.BUTTON1));
		assertEquals(64, doc.getHandle(0).getHeading());

		// Accept stores the heading on the positions after the first one of the range
		tool.refreshBridges(true);
		// Position 0 is the first of the range, so it keeps its old heading.
		assertEquals(0, drill.getPage(0).findById((short) 4).getHeading());
		assertEquals(64, drill.getPage(1).findById((short) 4).getHeading());
		assertEquals(64, drill.getPage(2).findById((short) 4).getHeading());
	}

	/**
	 * Depth-first search of the Swing tree for the first CompassPanel. Returns null if there is
	 * none, so the dispatch above would then throw.
	 */
	private static CompassPanel find(java.awt.Container c) {
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof CompassPanel) return (CompassPanel) child;
			if (child instanceof java.awt.Container) {
				CompassPanel found = find((java.awt.Container) child);
				if (found != null) return found;
			}
		}
		return null;
	}
}
