package app.cmdset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.coords.Vector2;
import app.core.SelectionHandler;
import app.drill.Drill;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.model.RangeWorker;
import app.tools.LineTool;
import app.view.EventBus;
import app.view.GridModel;
import printing.PrintJob;
import texttemplate.Messages;
import texttemplate.Tool;
import undo.UndoManager;

/** The command-set editor edits the drill's command set, which the drill file keeps. */
class CommandSetEditorTest {

	@Test
	void editedCommandIsKeptInTheDrillFile(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(17, new GridModel());
		drill.getCommands().addRange((short) 1, 0, 8, "Forward march", "8 counts");
		drill.getCommands().addRange((short) 2, 8, 16, "Halt", "4 counts");
		Workspace workspace = workspace(dir, drill);

		// One-element arrays let the lambdas run on the event thread hand the editor back, since a
		// lambda can only capture effectively final locals.
		CommandSetEditor[] editor = new CommandSetEditor[1];
		// The editor is built on the event thread; invokeAndWait returns only once it exists.
		SwingUtilities.invokeAndWait(() -> editor[0] = new CommandSetEditor(workspace));
		TableModel table = ((JTable) TestApp.get(editor[0], "commandTable")).getModel();
		// Column 2 is read back below as the range's group and column 3 as its transition.
		SwingUtilities.invokeAndWait(() -> {
			// what the cell editor hands back after its text dialog
			table.setValueAt("Halt and turn", 1, 2);
			table.setValueAt("2 counts", 1, 3);
			// The editor is closed before the drill is written, so the round trip sees only what
			// the editor left in the drill.
			editor[0].dispose();
		});
		assertTrue(editor[0].modified);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The copy is read back with the same two arguments it was written with.
		drill.write(new DataOutputStream(bytes), 8, false);
		Drill back = new Drill();
		back.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), 8, false);
		assertEquals(2, back.getCommands().size());
		assertEquals("Halt and turn", back.getCommands().getRange(1).getGroup());
		assertEquals("2 counts", back.getCommands().getRange(1).getTransition());
		// Row 0 is checked as well, so the edit to row 1 reached only its own range.
		assertEquals("Forward march", back.getCommands().getRange(0).getGroup());
	}

	@Test
	void closingTheSaveQuestionLeavesTheEditorOpen(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(17, new GridModel());
		drill.getCommands().addRange((short) 1, 0, 8, "Forward march", "8 counts");
		Workspace workspace = workspace(dir, drill);

		// Every hide is OR-ed in, so a single setVisible(false) at any point fails the test.
		boolean[] hidden = new boolean[1];
		CommandSetEditor[] editor = new CommandSetEditor[1];
		SwingUtilities.invokeAndWait(() -> editor[0] = new CommandSetEditor(workspace) {
			@Override
			public void setVisible(boolean b) {
				hidden[0] |= !b;
				super.setVisible(b);
			}
		});
		// The field is looked up on CommandSetEditor itself, because editor[0] is an anonymous
		// subclass that does not declare it.
		java.lang.reflect.Field commandTable = CommandSetEditor.class.getDeclaredField("commandTable");
		commandTable.setAccessible(true);
		TableModel table = ((JTable) commandTable.get(editor[0])).getModel();
		// the fixture closes the save question unanswered, as its close box does
		SwingUtilities.invokeAndWait(() -> {
			// One change, so that closing asks whether to save.
			table.setValueAt("Halt", 0, 2);
			editor[0].closeAction(null);
		});

		assertFalse(hidden[0]);
		// The editor is disposed here because the close left it open.
		SwingUtilities.invokeAndWait(editor[0]::dispose);
	}

	@Test
	void lineToolMoveOverARangeIsListedAsACommandSet(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		// Three pages; each performer is added to all three.
		drill.reset(3, new GridModel());
		EventBus bus = new EventBus();
		StageView doc = new StageView(drill, bus);
		for (short id = 1; id <= 2; id++) {
			// Performers 1 and 2 stand at x 2 and 4.
			Performer p = new Performer(new Vector2(id * 2, 0), bus);
			p.setPerformerId(null, id);
			for (int page = 0; page < 3; page++)
				drill.getPage(page).add(new Performer(p));
			// The selection holds the instances on page 2.
			doc.selected.add(drill.getPage(2).findById(id));
		}
		TestApp fixture = new TestApp(dir, drill);
		TestApp.set(fixture.app, "printJob", new PrintJob(null));
		UndoManager manager = new UndoManager(fixture.app, drill, doc, bus);
		TestApp.set(fixture.app, "undoManager", manager);
		TestApp.set(fixture.app, "selectionHandler", new SelectionHandler(fixture.app, doc, drill));
		TestApp.set(fixture.app, "rangeWorker", new RangeWorker(fixture.app, doc, drill));
		Workspace workspace = new Workspace(fixture.app, drill, doc);
		TestApp.set(fixture.app, "workspace", workspace);
		// The line tool, moving the selected performers over positions 1 to 2, is accepted; its
		// panel, canvas and cursor are not in this fixture, so its end only stops it.
		LineTool line = new LineTool() {
			@Override
			public void endTool() {
				set(this, "state", 0);
			}
		};
		// The tool's fields are set directly, without beginTool.
		line.doc = doc;
		line.app = fixture.app;
		line.view = fixture.view;
		line.logger = manager;
		line.toolbar = new Messages(null, null, fixture.app);
		line.startPos = 1;
		line.curPos = 2;
		line.setManualMode(false); // as beginTool sets it with performers selected
		set(line, "name", "LineTool"); // as its constructor names it
		set(line, "state", 1);
		// This one move should show up in the editor as a single row named after the tool.
		line.finishDrag();

		CommandSetEditor[] editor = new CommandSetEditor[1];
		SwingUtilities.invokeAndWait(() -> editor[0] = new CommandSetEditor(workspace));
		JTable table = (JTable) TestApp.get(editor[0], "commandTable");
		assertEquals(1, table.getRowCount());
		assertEquals("LineTool", table.getValueAt(0, 2));
		SwingUtilities.invokeAndWait(editor[0]::dispose);
	}

	/** The editor's workspace on the drill, the fixture's app with a print job and an undo log. */
	private static Workspace workspace(File dir, Drill drill) throws Exception {
		TestApp fixture = new TestApp(dir, drill);
		TestApp.set(fixture.app, "printJob", new PrintJob(null));
		EventBus bus = new EventBus();
		StageView canvas = new StageView(drill, bus);
		TestApp.set(fixture.app, "undoManager", new UndoManager(fixture.app, drill, canvas, bus));
		return new Workspace(fixture.app, drill, canvas);
	}

	/**
	 * The field must be declared on Tool itself, not on LineTool or the anonymous subclass; a
	 * missing field becomes an IllegalStateException.
	 */
	private static void set(Tool tool, String name, Object value) {
		try {
			java.lang.reflect.Field f = Tool.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(tool, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
