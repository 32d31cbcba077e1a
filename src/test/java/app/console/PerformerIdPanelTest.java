package app.console;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.view.EventBus;
import app.view.GridModel;

/** The console's performer-ID arrows place the labels of the selected performers on the page. */
class PerformerIdPanelTest {

	/**
	 * Only performer 4 exists and is selected, so its angle alone shows what the arrow did.
	 */
	@Test
	void theUpArrowTurnsTheSelectedPerformersLabelsUp(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		PerformerIdPanel panel = panelWithPerformer4Selected(dir, drill);

		((JToggleButton) TestApp.get(panel, "upButton")).doClick();

		// a half turn (pi) is the byte angle 128, which wraps to -128
		assertEquals(-128, drill.getPage(0).findById((short) 4).getAngle());
	}

	@Test
	void theAlternateButtonTurnedOffAgainGivesTheArrowsDirectionBack(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		PerformerIdPanel panel = panelWithPerformer4Selected(dir, drill);
		JToggleButton alternate = (JToggleButton) TestApp.get(panel, "alternateButton");

		((JToggleButton) TestApp.get(panel, "upButton")).doClick();
		alternate.doClick(); // on: the first performer takes an extra half turn
		// 128 plus the extra half turn of 128 makes 256, a full turn, which wraps to 0 in a byte.
		assertEquals(0, drill.getPage(0).findById((short) 4).getAngle());
		alternate.doClick(); // off again: the up arrow applies as before

		// With the alternate button off, the angle is -128 again, the same as after the up arrow
		// alone.
		assertEquals(-128, drill.getPage(0).findById((short) 4).getAngle());
	}

	/** The console's panel on a one-page drill whose only performer, 4 at (2,0), is selected. */
	private static PerformerIdPanel panelWithPerformer4Selected(File dir, Drill drill) throws Exception {
		drill.reset(1, new GridModel());
		EventBus bus = new EventBus();
		Performer p = new Performer(new Vector2(2, 0), bus);
		p.setPerformerId(null, (short) 4);
		drill.getPage(0).add(p);
		TestApp fixture = new TestApp(dir, drill);
		StageView stage = new StageView(drill, bus);
		// Page 0 is chosen before performer 4 is added to the selection.
		stage.selected.setSelectedIndex(0);
		stage.selected.addItem(p, true);
		// the main view's panels are not in this fixture; the buttons are built before they are used
		return new PerformerIdPanel(fixture.view, stage, fixture.app, drill);
	}
}
