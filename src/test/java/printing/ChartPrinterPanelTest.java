/*
 * Builds a ChartPrinterPanel over a two-page drill, switches its note boxes through TestApp.get
 * and stores them with savePreferences. A second panel built against the same fixture app must
 * show the saved choice once refreshed.
 */
package printing;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.filedialog.TestApp;
import app.view.GridModel;

/** The chart section of the print dialog: the saved chart options come back when it opens again. */
class ChartPrinterPanelTest {

	@Test
	void savedNoteChoiceIsRestoredOnReopen(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(2, new GridModel());
		TestApp fixture = new TestApp(dir, drill);
		// A PrintJob is placed into the app's printJob field before either panel is built.
		TestApp.set(fixture.app, "printJob", new PrintJob(null));
		ChartPrinterPanel first = new ChartPrinterPanel(null, drill, fixture.app, null);
		first.refresh(0, 0);
		((JCheckBox) TestApp.get(first, "note1Radio")).setSelected(false);
		((JCheckBox) TestApp.get(first, "note3Radio")).setSelected(true);
		first.savePreferences();

		// Both panels share fixture.app, so what the first one saved is what this one reads back.
		ChartPrinterPanel reopened = new ChartPrinterPanel(null, drill, fixture.app, null);
		reopened.refresh(0, 0);
		// note3 was turned on and note1 off before saving, so the reopened panel must show the
		// same pair.
		assertTrue(((JCheckBox) TestApp.get(reopened, "note3Radio")).isSelected());
		assertFalse(((JCheckBox) TestApp.get(reopened, "note1Radio")).isSelected());
	}
}
