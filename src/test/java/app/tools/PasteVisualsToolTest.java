package app.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import R.PasteVisualsToolPanel;
import app.core.AppPaths;
import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Performer;
import app.drill.PerformerVisuals;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.model.RangeWorker;
import app.scene.SceneSettings;
import app.sylanex.ControlPanel;
import app.view.EventBus;
import app.view.GridModel;
import app.visuals.PresetManager;
import undo.UndoManager;

/** Edit > Paste Visuals: the visuals of a selected range, pasted over later positions. */
class PasteVisualsToolTest {

	@Test
	void theRangeSuggestionIsHeldAndPastedOntoAnotherPerformerWithTheTickedAspects(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(9, new GridModel());
		EventBus bus = new EventBus();
		for (int i = 0; i < 9; i++)
			for (short id = 1; id <= 2; id++) {
				Performer p = new Performer(new Vector2(2 * id, 0), bus);
				// Each page holds performers 1 and 2 at x 2 and 4.
				p.setPerformerId(drill.getPage(i), id);
				drill.getPage(i).addElement2(p);
			}
		// performer 1 faces forward with hat 7 at position 1 and turns (style 2) at position 3
		PerformerVisuals first = new PerformerVisuals();
		first.setFaceStyle(1);
		first.setHatType(7);
		drill.getPage(1).findById((short) 1).replaceExpression(first);
		PerformerVisuals third = new PerformerVisuals();
		third.setFaceStyle(2);
		drill.getPage(3).findById((short) 1).replaceExpression(third);

		TestApp fixture = new TestApp(dir, drill);
		// The trailing separator lets file names be appended to the folder path directly.
		final String folder = dir.getPath() + File.separator;
		// Presets are written under the test's temporary folder.
		TestApp.set(fixture.app, "appPaths", new AppPaths() {
			@Override
			public String getDirectory() {
				return folder;
			}
		});
		StageView doc = new StageView(drill, bus);
		doc.setSnapper(new app.snap.Snapper());
		TestApp.set(fixture.app, "undoManager", new UndoManager(fixture.app, drill, doc, bus));
		TestApp.set(fixture.app, "sceneSettings", new SceneSettings(drill, bus, doc));
		RangeWorker ranges = new RangeWorker(fixture.app, doc, drill);
		TestApp.set(fixture.app, "rangeWorker", ranges);

		// Edit > Select Range over positions 4 back to 0 with performer 1 selected
		doc.selected.add(drill.getPage(0).findById((short) 1));
		// The source range is positions 4 back to 0, taken with performer 1 selected.
		ranges.select(4, 0);

		// the tool started over positions 8 back to 4: its panel lists the range as a preset
		PasteVisualsTool tool = new PasteVisualsTool(fixture.view, doc, fixture.app);
		tool.startPos = 8;
		tool.curPos = 4;
		PasteVisualsToolPanel panel = new PasteVisualsToolPanel(new ControlPanel());
		TestApp.set(panel, "session", fixture.app);
		// The panel is loaded for the target range, 8 back to 4, an offset of 4 from the source.
		panel.load(8, 4, new PresetManager(fixture.app));
		TestApp.set(tool, "visualsDialog", panel);
		assertEquals("Range 1-4", panel.getSelectedPaste().title);

		// the preset stays held, so performer 2 (no visuals of its own) can take it too
		doc.selected.clear();
		doc.selected.add(drill.getPage(0).findById((short) 2));
		// The range stays ready after the selection changes, so it can be pasted onto performer 2.
		assertTrue(ranges.isReady());
		// untick Hat, then Accept
		((javax.swing.AbstractButton) TestApp.get(panel, "edgesCheck")).doClick();
		assertTrue(tool.applyVisuals());

		// Source position 1 maps to 5. Face style 1 is pasted, but the hat stays 0 because Hat was
		// unticked.
		PerformerVisuals at5 = drill.getPage(5).findById((short) 2).getExpression();
		assertEquals(1, at5.getFaceStyle());
		assertEquals(0, at5.getHatType());
		// Source position 2 had no visuals, so position 6 gets none.
		assertNull(drill.getPage(6).findById((short) 2).getExpression());
		// Source position 3 maps to 7 and brings face style 2.
		assertEquals(2, drill.getPage(7).findById((short) 2).getExpression().getFaceStyle());
		// performer 1 was not selected, so it keeps its own (none) at the pasted positions
		assertFalse(drill.getPage(5).findById((short) 1).hasExpression());
	}
}
