/*
 * Performer 3 stands at (0,0) on positions 0 and 1 and at (0,4) on position 2, is saved as the
 * selection, and the morph tool runs over positions 0 to 2. onReset must rebuild one selected
 * handle and one node for the saved performer. refreshBridges must then put the performer at the
 * midpoint on position 1.
 */
package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import R.MorphToolPanel;
import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.view.EventBus;
import app.view.GridModel;

class MorphToolResetTest {

	@Test
	void theResetBuildsABridgePerSavedPerformerAndTheMorphFillsThePositionsBetween(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(3, new GridModel());
		EventBus bus = new EventBus();
		// performer 3 moves from (0,0) at position 0 to (0,4) at position 2
		Performer p = new Performer(new Vector2(0, 0), bus);
		p.setPerformerId(null, (short) 3);
		drill.getPage(0).add(p);
		drill.getPage(1).add(new Performer(p));
		Performer end = new Performer(p);
		end.position = new Vector2(0, 4);
		drill.getPage(2).add(end);
		TestApp fixture = new TestApp(dir, drill);
		StageView doc = new StageView(drill, bus);
		// the selection the pointer tool saves when it ends
		doc.selected.add(drill.getPage(0).findById((short) 3));
		doc.saveSelection();

		MorphTool tool = new MorphTool();
		tool.doc = doc;
		tool.app = fixture.app;
		tool.startPos = 2;
		tool.curPos = 0;
		tool.direction = 1;
		MorphToolPanel panel = new MorphToolPanel();
		TestApp.set(tool, "morphSession", panel);
		((javax.swing.AbstractButton) TestApp.get(panel, "showBridgesBox")).setSelected(true);

		tool.onReset();
		assertEquals(1, doc.selected.size());
		assertEquals(1, doc.getNodeCount());
		// The node starts at y=0, the value on position 0, not at y=4 from the end position.
		assertEquals(0, doc.getNode(0).copyPosition().y, 1e-4);

		// the bridge ends where the performer stands at the end position; the morph puts it half way
		tool.refreshBridges(false);
		// Position 1 lies halfway between positions 0 and 2, so y goes to 2, halfway between 0 and
		// 4.
		assertEquals(2, drill.getPage(1).findById((short) 3).position.y, 1e-4);
	}
}
