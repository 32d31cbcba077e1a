package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import R.PaceToolPanel;
import app.drill.Drill;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.view.EventBus;
import app.view.GridModel;
import undo.UndoManager;

class PaceToolUndoTest {

	@Test
	void thePaceWrittenByTheToolIsTakenBackByItsSnapshot(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(2, new GridModel());
		Performer p = new Performer();
		p.setPerformerId(null, (short) 7);
		p.setShapeAndRank(null, (short) 1, (short) 1);
		drill.getPage(0).add(p);
		drill.getPage(1).add(new Performer(p));
		TestApp fixture = new TestApp(dir, drill);
		EventBus bus = new EventBus();
		StageView doc = new StageView(drill, bus);
		UndoManager undo = new UndoManager(fixture.app, drill, doc, bus);
		doc.selected.add(drill.getPage(0).findById((short) 7));

		// the tool as beginTool leaves it: its panel set to pace 6, positions 0 to 1 selected
		PaceTool tool = new PaceTool();
		tool.doc = doc;
		tool.app = fixture.app;
		tool.logger = undo;
		// startPos 1 with curPos 0 spans positions 0 and 1, so the pace lands on page 1.
		tool.startPos = 1;
		tool.curPos = 0;
		tool.direction = 1;
		PaceToolPanel panel = new PaceToolPanel();
		panel.setPace(6);
		TestApp.set(tool, "paceSession", panel);

		// beginTool takes the snapshot; the edit writes the pace into the drill's next position
		undo.takeSnapshot(null, "Start Pace");
		tool.refreshBridges(false);
		Performer edited = drill.getPage(1).findById((short) 7);
		// Pace 6 is stored in the param bits. The id check shows that writing them leaves
		// performer 7's id alone.
		assertEquals(6, edited.getParamBits());
		assertEquals(7, edited.getPerformerId());

		// cancelling the tool recalls the snapshot
		undo.recallSnapshot(false);
		// After the recall, page 1 is back to param bits 0.
		assertEquals(0, drill.getPage(1).findById((short) 7).getParamBits());
	}
}
