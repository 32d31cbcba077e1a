/*
 * Drives the selection history panel inside a ProductionDialog, with performers on page 0 and a
 * StageView wired to a SelectionHandler. One test picks a saved favourite in the history table and
 * checks that the stage selects its performers. Another records a selection made by a tool and
 * checks the main table's title and tool-button columns. The last checks that stepping between
 * sets with the forward and back listeners clears the table pick. Panels are built and driven
 * inside invokeAndWait, so Swing state is touched on the event thread.
 */
package app.production;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.coords.Vector2;
import app.core.SelectionHandler;
import app.drill.CommandRecord;
import app.drill.Drill;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.tools.LineTool;
import app.view.EventBus;
import app.view.GridModel;
import texttemplate.Messages;
import texttemplate.Tool;

/** The selection history lists the drill's saved selections and a pick re-applies one. */
class SelectionHistoryPanelTest {

	@Test
	void pickedSavedSelectionIsAppliedToTheStage(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(2, new GridModel());
		EventBus bus = new EventBus();
		for (short id = 1; id <= 3; id++) {
			Performer p = new Performer(new Vector2(id * 2, 0), bus);
			p.setPerformerId(null, id);
			drill.getPage(0).add(p);
		}
		CommandRecord pair = new CommandRecord();
		pair.setTitle("Front pair");
		pair.getIds().add(Short.valueOf((short) 1));
		pair.getIds().add(Short.valueOf((short) 3));
		// The favourite is added with index -1, and the history table below lists exactly this one
		// record.
		drill.addFavorite(-1, pair);
		TestApp fixture = new TestApp(dir, drill);
		StageView stage = new StageView(drill, bus);
		// The handler is put on the app through reflection so that picks made in the panel reach
		// this stage.
		TestApp.set(fixture.app, "selectionHandler", new SelectionHandler(fixture.app, stage, drill));

		// The fixture's main view has no page-tab registry; the panel reports that and is built
		// up to it, with both tables and their selection listeners in place.
		SwingUtilities.invokeAndWait(() -> {
			SelectionHistoryPanel panel = new SelectionHistoryPanel(fixture.view, fixture.app, drill, stage);
			ProductionDialog window = new ProductionDialog(fixture.app, panel);
			assertEquals(1, panel.historyTable.getRowCount());
			assertEquals("Front pair", panel.historyTable.getValueAt(0, 0));
			// Selecting row 0 fires the table's selection listener, which applies the record's
			// ids, 1 then 3, to the stage.
			panel.historyTable.setRowSelectionInterval(0, 0);
			window.dispose();
		});

		// These checks run after invokeAndWait has returned, so the selection listener has already
		// run on the event thread.
		assertEquals(2, stage.selected.size());
		assertEquals(1, stage.selected.get(0).getPerformerId());
		assertEquals(3, stage.selected.get(1).getPerformerId());
	}

	@Test
	void selectionMadeByAToolIsTitledWithItAndItsToolColumnShowsIt(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(2, new GridModel());
		EventBus bus = new EventBus();
		Performer p = new Performer(new Vector2(2, 0), bus);
		p.setPerformerId(null, (short) 1);
		drill.getPage(0).add(p);
		TestApp fixture = new TestApp(dir, drill);
		StageView stage = new StageView(drill, bus);
		SelectionHandler handler = new SelectionHandler(fixture.app, stage, drill);
		TestApp.set(fixture.app, "selectionHandler", handler);
		Messages toolbar = new Messages(null, null, fixture.app);
		TestApp.set(fixture.view, "toolBar", toolbar);
		// the line tool as its constructor names it, on the tool bar
		LineTool line = new LineTool();
		// The name is written through reflection because it is a private field of Tool.
		java.lang.reflect.Field name = Tool.class.getDeclaredField("name");
		name.setAccessible(true);
		name.set(line, "LineTool");
		line.setTitle("Line");
		line.setIcon(new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB)));
		toolbar.addTool(line);

		// what the tool does with its performers when it finishes
		stage.selected.add(p);
		// updateSelection records the current stage selection together with the tool that made it;
		// that record is row 0 of the main table below.
		handler.updateSelection(line);

		SwingUtilities.invokeAndWait(() -> {
			SelectionHistoryPanel panel = new SelectionHistoryPanel(fixture.view, fixture.app, drill, stage);
			ProductionDialog window = new ProductionDialog(fixture.app, panel);
			panel.showIndex(0);
			assertEquals("Line", panel.mainTable.getValueAt(0, 1));
			panel.mainTable.editCellAt(0, 2); // a click on the Tool column
			// The Tool column's editor is a button carrying the very Icon object that was given to
			// the tool.
			assertSame(line.getIcon(), ((JButton) panel.mainTable.getEditorComponent()).getIcon());
			window.dispose();
		});
	}

	@Test
	void steppingToAnotherSetWithAnEntryPickedClearsThePick(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(2, new GridModel());
		EventBus bus = new EventBus();
		Performer p = new Performer(new Vector2(2, 0), bus);
		p.setPerformerId(null, (short) 1);
		drill.getPage(0).add(p);
		drill.getPointTable().addNewItem(0, false, "Opener");
		drill.getPointTable().addNewItem(1, false, "Hit");
		CommandRecord one = new CommandRecord();
		one.setTitle("First");
		one.getIds().add(Short.valueOf((short) 1));
		drill.addFavorite(0, one);
		TestApp fixture = new TestApp(dir, drill);
		StageView stage = new StageView(drill, bus);
		TestApp.set(fixture.app, "selectionHandler", new SelectionHandler(fixture.app, stage, drill));

		// the user picks the set's entry, then presses ">" and "<"; the table's cleared pick
		// gives row -1, which must find no record
		SwingUtilities.invokeAndWait(() -> {
			SelectionHistoryPanel panel = new SelectionHistoryPanel(fixture.view, fixture.app, drill, stage);
			ProductionDialog window = new ProductionDialog(fixture.app, panel);
			panel.showIndex(0);
			panel.mainTable.setRowSelectionInterval(0, 0);
			// The listeners are called directly with a null event rather than through button
			// clicks.
			new ForwardButtonListener(panel).actionPerformed(null);
			new BackButtonListener(panel).actionPerformed(null);
			assertEquals(1, panel.selectedIndex);
			assertEquals(-1, panel.mainTable.getSelectedRow());
			window.dispose();
		});
	}
}
