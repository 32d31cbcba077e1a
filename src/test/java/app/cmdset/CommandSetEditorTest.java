package app.cmdset;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

import app.drill.Drill;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.view.EventBus;
import app.view.GridModel;
import printing.PrintJob;
import undo.UndoManager;

/** The command-set editor edits the drill's command set, which the drill file keeps. */
class CommandSetEditorTest {

	@Test
	void editedCommandIsKeptInTheDrillFile(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(17, new GridModel());
		drill.getCommands().addRange((short) 1, 0, 8, "Forward march", "8 counts");
		drill.getCommands().addRange((short) 2, 8, 16, "Halt", "4 counts");
		TestApp fixture = new TestApp(dir, drill);
		TestApp.set(fixture.app, "materials", new PrintJob(null));
		EventBus bus = new EventBus();
		StageView canvas = new StageView(drill, bus);
		TestApp.set(fixture.app, "toolController", new UndoManager(fixture.app, drill, canvas, bus));
		Workspace workspace = new Workspace(fixture.app, drill, canvas);

		CommandSetEditor[] editor = new CommandSetEditor[1];
		SwingUtilities.invokeAndWait(() -> editor[0] = new CommandSetEditor(workspace));
		TableModel table = ((JTable) TestApp.get(editor[0], "commandTable")).getModel();
		SwingUtilities.invokeAndWait(() -> {
			// what the cell editor hands back after its text dialog
			table.setValueAt("Halt and turn", 1, 2);
			table.setValueAt("2 counts", 1, 3);
			editor[0].dispose();
		});
		assertTrue(editor[0].modified);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		drill.write(new DataOutputStream(bytes), 8, false);
		Drill back = new Drill();
		back.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), 8, false);
		assertEquals(2, back.getCommands().size());
		assertEquals("Halt and turn", back.getCommands().getRange(1).getGroup());
		assertEquals("2 counts", back.getCommands().getRange(1).getTransition());
		assertEquals("Forward march", back.getCommands().getRange(0).getGroup());
	}
}
