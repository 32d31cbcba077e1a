package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.snap.Snapper;
import app.view.EventBus;
import app.view.GridModel;

class PasteToolTest {

	@Test
	void theFormCopiedOnOnePageIsPastedAsNewPerformersOnAnother() throws Exception {
		Drill drill = new Drill();
		drill.reset(2, new GridModel());
		EventBus bus = new EventBus();
		for (short id = 1; id <= 2; id++) {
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
		Method regroup = PasteTool.class.getDeclaredMethod("createPreview");
		regroup.setAccessible(true);
		regroup.invoke(tool);
		assertEquals(2, doc.getHandleCount());
		doc.addPerformerToRow(1, 0);

		Performer first = drill.getPage(1).get(0), second = drill.getPage(1).get(1);
		assertEquals(2, drill.getPage(1).size());
		assertEquals(4, first.position.x, 1e-4);
		assertEquals(8, second.position.x, 1e-4);
		assertEquals(first.getShape(), second.getShape());
		assertNotEquals(first.getPerformerId(), second.getPerformerId());
	}
}
