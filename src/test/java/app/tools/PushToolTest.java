/*
 * Drives the push tool through its panel: a distance typed into the second visible text field,
 * followed by a key release, moves the saved selection on the start position. Both pages hold
 * performer 1 at (2, 0). The tool's fields are set by hand as beginTool would leave them, and
 * onReset runs on the panel before anything is typed.
 */
package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import R.PushToolPanel;
import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.view.EventBus;
import app.view.GridModel;
import undo.UndoManager;

class PushToolTest {

	@Test
	void aDistanceTypedInThePanelPushesTheSelectionOnTheStartPosition(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(2, new GridModel());
		EventBus bus = new EventBus();
		Performer p = new Performer(new Vector2(2, 0), bus);
		p.setPerformerId(null, (short) 1);
		drill.getPage(0).add(p);
		drill.getPage(1).add(new Performer(p));
		TestApp fixture = new TestApp(dir, drill);
		StageView doc = new StageView(drill, bus);
		// the selection the pointer tool saves when it ends
		doc.selected.add(drill.getPage(1).findById((short) 1));
		// The selection is saved before the tool is reset, in the same order as when the pointer
		// tool ends before this tool begins.
		doc.saveSelection();

		// the tool as beginTool leaves it on positions 1 back to 0, its panel on the control panel
		PushTool tool = TestApp.allocate(PushTool.class);
		tool.doc = doc;
		tool.app = fixture.app;
		tool.logger = new UndoManager(fixture.app, drill, doc, bus);
		tool.startPos = 1;
		tool.curPos = 0;
		tool.direction = 1;
		PushToolPanel panel = new PushToolPanel(ShiftAllToolTest.host(tool, fixture));
		TestApp.set(tool, "pushSettings", panel);
		tool.onReset();

		// 3 typed as the distance
		java.util.List<JTextField> fields = new java.util.ArrayList<JTextField>();
		// Only visible fields are collected, so index 1 below counts fields as the panel shows
		// them and not every field it holds.
		for (JTextField field : ShiftAllToolTest.fields(panel, new java.util.ArrayList<JTextField>()))
			if (field.isVisible()) fields.add(field);
		JTextField distance = fields.get(1);
		distance.setText("3");
		KeyEvent typed = new KeyEvent(distance, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_3, '3');
		// Setting the text raises no key event, so each registered key listener is called directly
		// with a release of the 3 key.
		for (KeyListener l : distance.getKeyListeners()) l.keyReleased(typed);

		Performer pushed = drill.getPage(1).findById((short) 1);
		// Page 1 (startPos) moved 3 units from (2, 0) in whatever direction the push takes, while
		// page 0 keeps x = 2.
		assertEquals(3, pushed.position.distanceTo(new Vector2(2, 0)), 1e-3);
		assertEquals(2, drill.getPage(0).findById((short) 1).position.x, 1e-4);
	}
}
