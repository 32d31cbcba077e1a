/*
 * Builds coordinate sheets as a J2TextPrinter over a StyledReportPane with a given number of lines
 * and sends them through PrintJob, with Events recording the listener callbacks in order. The
 * tests cover page counting, PDF output with one page object per counted page, cancelling in the
 * middle of printing, four sheets sharing one page, PostScript written by the file printer, and an
 * unknown printer name.
 */
package printing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.printer.StyledReportPane;

import com.wildcrest.j2printerworks.J2TextPrinter;
import com.wildcrest.j2printerworks.PrintingEventHandler;

class PrintJobTest {

	@TempDir
	File dir;

	/** A coordinate sheet as CoordinatePrinterDialog builds it: a styled pane in a text printer. */
	private J2TextPrinter sheet(int lines) {
		StyledReportPane pane = new StyledReportPane(StyledReportPane.SMALL_MODE);
		for (int i = 0; i < lines; i++) {
			// Each line is one set label with two tab-separated fields; 200 lines are enough to
			// overflow a single page.
			pane.appendText("Set " + i + "\t4 steps outside 40\t8 behind front hash", StyledReportPane.STYLE_COORD_LINE);
			pane.appendNewline();
		}
		J2TextPrinter printer = new J2TextPrinter();
		printer.setHeaderStyle(1);
		printer.setLeftHeader(1, "Coordinates");
		printer.setRightFooter("Page ###");
		printer.setPane(pane);
		return printer;
	}

	/**
	 * Callbacks are recorded as strings in the order they arrive, so tests can compare whole
	 * sequences.
	 */
	private static class Events extends PrintingEventHandler {
		final List<String> seen = new ArrayList<>();

		public void pageStart(int page) {
			seen.add("page " + page);
		}

		public void printingDone() {
			seen.add("done");
		}

		public void printDialogCanceled() {
			seen.add("cancelled");
		}
	}

	/**
	 * Counts non-overlapping matches of the pattern from the start of the text.
	 */
	private static int count(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		int n = 0;
		while (m.find())
			n++;
		return n;
	}

	@Test
	void longSheetFlowsOverSeveralPdfPages() throws Exception {
		PrintJob job = new PrintJob(null);
		Events events = new Events();
		job.addListener(events);
		job.addSection("Coords", PrintJob.PORTRAIT, false);
		job.addPrinter(sheet(200));
		int sheets = job.getPageCount();
		assertTrue(sheets > 1, "200 lines need more than one page");
		File pdf = new File(dir, "Coordinates.pdf");
		job.printToFile(pdf.getPath());
		// ISO-8859-1 maps each byte to one char, so binary PDF streams cannot break the text
		// search.
		String body = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(body.startsWith("%PDF-1.4"));
		// The trailing space in "/Type /Page " keeps the page-tree node "/Type /Pages" from being
		// counted.
		assertEquals(sheets, count(body, "/Type /Page "));
		// The last two events are the start of the final page and then done.
		assertEquals("page " + sheets, events.seen.get(events.seen.size() - 2));
		assertEquals("done", events.seen.get(events.seen.size() - 1));
		assertEquals(0, job.getPageCount(), "the job's pages are used up by the output");
	}

	@Test
	void pdfCancelledWhilePrintingReportsCancelled() throws Exception {
		PrintJob job = new PrintJob(null);
		Events events = new Events() {
			public void pageStart(int page) {
				super.pageStart(page);
				// Cancelling inside the first pageStart ends the job with "cancelled" instead of
				// "done", and no PDF file is left behind.
				job.cancel();
			}
		};
		job.addListener(events);
		job.addPrinter(sheet(200));
		File pdf = new File(dir, "Coordinates.pdf");
		job.printToFile(pdf.getPath());
		assertEquals(List.of("page 1", "cancelled"), events.seen);
		assertFalse(pdf.exists());
	}

	@Test
	void fourSetsPerSheetShareOnePage() {
		PrintJob job = new PrintJob(null);
		job.setColumns(4);
		for (int i = 0; i < 5; i++)
			job.addPrinter(sheet(3));
		// With four columns, five sheets fill one page of four and a second page with one, so the
		// count is 2.
		assertEquals(2, job.getPageCount());
	}

	@Test
	void fileDevicePrintsPostScriptThroughJavaPrint() throws Exception {
		PrintJob job = new PrintJob(null);
		job.setFileDirectory(dir);
		// The file printer writes into the directory set above, and print("Coords") names the
		// output Coords.ps.
		job.setPrinter(PrintJob.FILE_PRINTER);
		job.addPrinter(sheet(120));
		int sheets = job.getPageCount();
		job.print("Coords");
		String ps = new String(Files.readAllBytes(new File(dir, "Coords.ps").toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(ps.startsWith("%!PS"));
		// (?m) lets ^ match at every line start, so each %%Page: comment beginning a line counts
		// as one page.
		assertEquals(sheets, count(ps, "(?m)^%%Page:"));
	}

	@Test
	void unknownPrinterReportsCancelled() {
		PrintJob job = new PrintJob(null);
		Events events = new Events();
		job.addListener(events);
		job.setPrinter("no such printer");
		job.addPrinter(sheet(2));
		job.print();
		// An unknown printer name produces only "cancelled", with no page or done event.
		assertEquals(List.of("cancelled"), events.seen);
	}
}
