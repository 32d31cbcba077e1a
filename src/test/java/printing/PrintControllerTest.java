package printing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.view.EventBus;
import app.view.GridModel;

/** Start of the print chain: the job asks for its output folder first. */
class PrintControllerTest {

	@Test
	void closedFolderChooserDoesNotStartThePdfJob(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(9, new GridModel());
		TestApp fixture = new TestApp(dir, drill);   // closes the folder chooser, as a user would
		PrintController chain = new PrintController(fixture.view, drill, fixture.app, new StageView(drill, new EventBus()));

		// PDF output first asks for a folder. With the chooser closed, no job is set up: state 0,
		// no job type, no path.
		chain.startJob(PrintJobType.PDF, 0, 8);

		assertEquals(0, chain.getState());
		assertEquals(PrintJobType.NoPrinterJob, chain.getJobType());
		assertNull(chain.getOutputPath());
	}
}
