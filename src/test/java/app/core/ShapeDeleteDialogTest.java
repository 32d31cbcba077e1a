package app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.CardLayout;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.view.EventBus;
import app.view.GridModel;
import undo.UndoManager;

/** Edit > Delete Over Range, "Move the performers to the end of the range". */
class ShapeDeleteDialogTest {

	@Test
	void moveThePerformersPutsThemWhereTheyStandAtTheEndOfTheRange(@TempDir File dir) throws Exception {
		// performer 7 stands at x 0, 5 and 10 on pages 0..2; the range is 2..0 with page 2 shown
		Drill drill = new Drill();
		drill.reset(3, new GridModel());
		for (int i = 0; i < 3; i++) {
			Performer p = new Performer();
			p.setPerformerId(null, (short) 7);
			p.setShapeAndRank(null, (short) 1, (short) 1);
			p.position = new Vector2(5f * i, 0f);
			p.setKind((byte) 2);
			drill.getPage(i).add(p);
		}
		TestApp fixture = new TestApp(dir, drill);
		EventBus bus = new EventBus();
		StageView chart = new StageView(drill, bus);
		// This manager records the dialog's change so it can be undone below.
		UndoManager manager = fixture.undoSteps(drill, chart, bus);
		TestApp.set(fixture.app, "workspace", new app.cmdset.Workspace(fixture.app, drill, chart));
		// Page 2 is shown, with performer 7 on it selected.
		chart.selected.setSelectedIndex(2);
		chart.selected.addItem(drill.getPage(2).findById((short) 7), true);

		// the menu's dialog on its first page: Move the performers, Next, then OK
		ShapeDeleteDialog dialog = new ShapeDeleteDialog(fixture.app, new JFrame(), chart, 2, 0, 1);
		((CardLayout) TestApp.get(dialog, "cardLayout")).show((JPanel) TestApp.get(dialog, "cardPanel"), "dialog1");
		dialog.secondRadio.setSelected(true);
		dialog.onOk(null);
		dialog.onOk(null);

		// Every page takes x 10, where performer 7 stands on page 2, the range's end.
		for (int i = 0; i < 3; i++)
			assertEquals(10f, drill.getPage(i).findById((short) 7).position.x, 0.001f, "page " + i);
		// A single undo brings pages 0 and 1 back to x 0 and 5.
		manager.undo();
		assertEquals(0f, drill.getPage(0).findById((short) 7).position.x, 0.001f);
		assertEquals(5f, drill.getPage(1).findById((short) 7).position.x, 0.001f);
	}
}
