/*
 * Checks that resetting the resize tool with a single selected performer leaves the panel's height
 * field disabled. The tool is allocated without a constructor, so doc, app, logger, bridges and
 * settings are filled in by hand before onReset.
 */
package app.tools;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import R.ResizeToolPanel;
import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.view.EventBus;
import app.view.GridModel;
import undo.UndoManager;

class ResizeToolTest {

	@Test
	void aResetWithOnePerformerOffersNoIntervalToChange(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(1, new GridModel());
		EventBus bus = new EventBus();
		bus.setViewportSize(1000, 600);
		Performer performer = new Performer(new Vector2(2, 10), bus);
		performer.setPerformerId(null, (short) 1);
		drill.getPage(0).add(performer);
		StageView doc = new StageView(drill, bus);
		// The selection is put on page 0 before the lone performer is added to it.
		doc.selected.setSelectedIndex(0);
		doc.selected.addItem(performer, true);
		ResizeTool tool = TestApp.allocate(ResizeTool.class);
		tool.doc = doc;
		tool.app = new TestApp(dir, drill).app;
		tool.logger = new UndoManager(tool.app, drill, doc, bus);
		// No constructor ran, so the private bridges and settings fields are set here by
		// reflection before onReset reads the tool.
		TestApp.set(tool, "bridges", new java.util.Vector());
		ResizeToolPanel panel = new ResizeToolPanel();
		TestApp.set(tool, "settings", panel);

		tool.onReset();

		// with one performer there is no spacing to scale from, so the interval field stays shut
		assertFalse(((JTextField) TestApp.get(panel, "heightField")).isEnabled());
	}
}
