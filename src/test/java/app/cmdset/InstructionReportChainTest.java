package app.cmdset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.drill.Drill;
import app.drill.Label;
import app.filedialog.TestApp;
import app.graph.StageView;
import app.lines.SetSequence;
import app.view.EventBus;
import app.view.GridModel;
import printing.PrintController;
import printing.PrintJob;
import printing.PrintJobType;

/** Step 3 of the print chain: the instruction report writes its PDF and hands the chain on. */
class InstructionReportChainTest {

	@Test
	void finishedReportMovesThePrintChainOn(@TempDir File dir) throws Exception {
		Drill drill = new Drill();
		drill.reset(9, new GridModel());
		drill.getCastList().addElement(new Label((short) 1, "T1", "Alice"));
		drill.getCommands().addRange((short) 1, 0, 8, "Forward march", "8 counts");
		TestApp fixture = new TestApp(dir, drill);
		TestApp.set(fixture.app, "printJob", new PrintJob(null));
		StageView canvas = new StageView(drill, new EventBus());
		PrintController chain = new PrintController(fixture.view, drill, fixture.app, canvas);
		TestApp.set(chain, "jobType", PrintJobType.PDF);
		// The path ends with the separator, and the report's file is expected directly inside dir
		// as Instructions.pdf.
		TestApp.set(chain, "outputPath", dir.getPath() + File.separator);

		InstructionReport[] report = new InstructionReport[1];
		SwingUtilities.invokeAndWait(() -> report[0] = new InstructionReport(fixture.app, canvas, drill, new SetSequence(drill), chain));
		SwingUtilities.invokeAndWait(() -> report[0].onPdfClicked(null));
		// Printing may run on a worker thread; the test waits up to 20 s for it when there is one.
		Thread worker = report[0].printThread;
		if (worker != null)
			worker.join(20000);
		// An empty task flushes whatever the worker queued on the event thread before the state is
		// read.
		SwingUtilities.invokeAndWait(() -> { });

		assertTrue(new File(dir, "Instructions.pdf").length() > 0);
		// coordinates, charts and drill book are off, so the chain runs through to its end
		assertEquals(6, chain.getState());
		assertEquals(PrintJobType.NoPrinterJob, chain.getJobType());
	}
}
