/*
 * Runs DrillBookPrinter against a print chain aimed at the file printer and counts the
 * printingDone calls on the print job, expecting one book for each performer. One test has three
 * performers on both pages. The other has two performers, one of them missing from the second
 * page, plus two point table entries. printBooks wires the job, help tracker, stage view and
 * chain, then runs the printer.
 */
package printing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.wildcrest.j2printerworks.PrintingEventHandler;

import app.coords.Vector2;
import app.drill.Drill;
import app.drill.Performer;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.view.EventBus;
import app.view.GridModel;
import ui.helper.HelpTracker;

/** The drill book step of the print chain: one book is printed for each performer. */
class DrillBookPrinterTest {

	@Test
	void printJobPrintsABookForEveryPerformer(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(2, new GridModel());
		EventBus bus = new EventBus();
		for (short id = 1; id <= 3; id++) {
			// Performers stand 4 units apart on the x axis (4, 8, 12), and each gets a copy on
			// page 1 through the copying constructor.
			Performer p = new Performer(new Vector2(4 * id, 0), bus);
			p.setPerformerId(null, id);
			drill.getPage(0).add(p);
			drill.getPage(1).add(new Performer(p));
		}
		assertEquals(3, printBooks(dir, drill, bus));
	}

	@Test
	void performerMissingFromALaterPageStillGetsItsBook(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(2, new GridModel());
		EventBus bus = new EventBus();
		for (short id = 1; id <= 2; id++) {
			Performer p = new Performer(new Vector2(4 * id, 0), bus);
			p.setPerformerId(null, id);
			drill.getPage(0).add(p);
			// Only performer 1 is copied to page 1, yet the count must still be 2.
			if (id == 1)
				drill.getPage(1).add(new Performer(p));
		}
		drill.getPointTable().addNewItem(0, false, "Opener");
		drill.getPointTable().addNewItem(1, false, "Hit");
		assertEquals(2, printBooks(dir, drill, bus));
	}

	/** Runs the drill book step of a print chain to the file printer; returns the books printed. */
	private static int printBooks(File dir, Drill drill, EventBus bus) throws Exception {
		TestApp fixture = new TestApp(dir, drill);
		PrintJob job = new PrintJob(null);
		// Output goes to the temporary folder.
		job.setFileDirectory(dir);
		TestApp.set(fixture.app, "printJob", job);
		TestApp.set(fixture.app, "helpTracker", new HelpTracker(fixture.app));
		StageView stage = new StageView(drill, bus);
		PrintController chain = new PrintController(fixture.view, drill, fixture.app, stage);
		// The job type and the FILE_PRINTER choice are written straight into the chain's fields.
		TestApp.set(chain, "jobType", PrintJobType.Print);
		TestApp.set(chain, "selectedPrinter", PrintJob.FILE_PRINTER);
		// A one-element array lets the anonymous handler increment the count.
		int[] printed = new int[1];
		job.addListener(new PrintingEventHandler() {
			public void printingDone() {
				printed[0]++;
			}
		});

		// run is called on the test thread, and the count is read as soon as it returns.
		new DrillBookPrinter(null, fixture.app, stage, drill, chain).run();
		return printed[0];
	}
}
