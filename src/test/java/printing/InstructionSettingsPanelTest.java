/*
 * Checks that InstructionSettingsPanel saves its selectAllCombo choice and that a newly built
 * panel selects it again.
 */
package printing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.filedialog.TestApp;
import app.view.GridModel;

/** The instruction section of the print dialog: the saved options come back when it opens again. */
class InstructionSettingsPanelTest {

	@Test
	void savedPerformerChoiceIsRestoredOnReopen(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(2, new GridModel());
		TestApp fixture = new TestApp(dir, drill);
		TestApp.set(fixture.app, "printJob", new PrintJob(null));
		// Each round saves from one panel and reads it back in a second one, so both index 0 and
		// index 1 must be restored.
		for (int index = 0; index <= 1; index++) {   // all performers, selected performers
			InstructionSettingsPanel first = new InstructionSettingsPanel(null, drill, fixture.app);
			((JComboBox) TestApp.get(first, "selectAllCombo")).setSelectedIndex(index);
			first.saveSettings();

			InstructionSettingsPanel reopened = new InstructionSettingsPanel(null, drill, fixture.app);
			assertEquals(index, ((JComboBox) TestApp.get(reopened, "selectAllCombo")).getSelectedIndex());
		}
	}
}
