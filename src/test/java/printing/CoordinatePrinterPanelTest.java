/*
 * Checks that CoordinatePrinterPanel saves its director-sets choice and that a newly built panel
 * selects it again. The fixture gets a PrintJob, and a StageWindowPanel from TestApp.allocate
 * carrying a MeasureOverlay canvas and an empty listener vector, which is installed as the view's
 * workArea.
 */
package printing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Vector;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.view.EventBus;
import app.view.GridModel;
import stage.MeasureOverlay;
import stage.StageWindowPanel;

/** The coordinate section of the print dialog: the saved options come back when it opens again. */
class CoordinatePrinterPanelTest {

	@Test
	void savedDirectorSetsPerPageAreRestoredOnReopen(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(2, new GridModel());
		TestApp fixture = new TestApp(dir, drill);
		TestApp.set(fixture.app, "printJob", new PrintJob(null));
		StageWindowPanel stage = TestApp.allocate(StageWindowPanel.class);
		TestApp.set(stage, "stageCanvas", new MeasureOverlay());
		TestApp.set(stage, "stageListeners", new Vector<Object>());
		TestApp.set(fixture.view, "workArea", stage);
		StageView view = new StageView(drill, new EventBus());
		// Each round saves from one panel and builds a second one, so both indices 2 and 3 must
		// come back; the second round also checks that a later save replaces the earlier one.
		for (int index = 2; index <= 3; index++) {   // 4 and 6 sets per page
			CoordinatePrinterPanel first = new CoordinatePrinterPanel(fixture.app, drill, view, fixture.view, 0, null);
			((JComboBox) TestApp.get(first, "directorSetsCombo")).setSelectedIndex(index);
			first.saveSettings();

			CoordinatePrinterPanel reopened = new CoordinatePrinterPanel(fixture.app, drill, view, fixture.view, 0, null);
			assertEquals(index, ((JComboBox) TestApp.get(reopened, "directorSetsCombo")).getSelectedIndex());
		}
	}
}
