package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import R.SequentialToolPanel;
import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.view.EventBus;
import app.view.GridModel;

class SequentialToolTest {

	@Test
	void aMovedHandleShowsItsDirectionOnTheCompass(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(3, new GridModel());
		EventBus bus = new EventBus();
		for (int page = 0; page < 3; page++) {
			Performer p = new Performer(new Vector2(2, 0), bus);
			p.setPerformerId(null, (short) 1);
			drill.getPage(page).add(p);
		}
		TestApp fixture = new TestApp(dir, drill);
		StageView doc = new StageView(drill, bus);
		// the selection the pointer tool saves when it ends
		doc.selected.add(drill.getPage(2).findById((short) 1));
		doc.saveSelection();

		// the tool as beginTool leaves it on positions 2 back to 0, its panel on the control panel
		// (made without its constructor, which needs the toolbar of the running program)
		SequentialTool tool = TestApp.allocate(SequentialTool.class);
		tool.doc = doc;
		tool.app = fixture.app;
		tool.startPos = 2;
		tool.curPos = 0;
		tool.direction = 1;
		SequentialToolPanel panel = new SequentialToolPanel(ShiftAllToolTest.host(tool, fixture), null);
		TestApp.set(tool, "sequencer", panel);
		tool.onReset();

		// the selected handle moved off its start place along +y, as the arrow key down does
		Method move = SequentialTool.class.getDeclaredMethod("moveSelectedHandle", Vector2.class);
		move.setAccessible(true);
		move.invoke(tool, new Vector2(0, 3));
		Method update = SequentialTool.class.getDeclaredMethod("updateSequenceData");
		update.setAccessible(true);
		update.invoke(tool);
		// the compass points along +y, the way the move went (angle 0)
		assertEquals(0, panel.getSpacing(), 1e-6);
	}
}
