/*
 * Prints the production sheet's table in landscape through the window's print job, with the drill
 * title as the left header and "Production Sheet" as the right one.
 */
package app.mideTor;

import javax.swing.JTable;

import app.core.AppWindow;
import app.drill.Drill;
import com.wildcrest.j2printerworks.J2TablePrinter;
import printing.PrintJob;

/** Prints the production sheet's table through the program's print job. */
class ProductionPrinter {
	private final AppWindow context;
	private final JTable table;
	private final Drill drill;

	ProductionPrinter(AppWindow context, JTable table, Drill drill) {
		this.context = context;
		this.table = table;
		this.drill = drill;
	}

	void print() {
		J2TablePrinter printer = new J2TablePrinter();
		printer.setTable(table);
		printer.setHorizontalAlignment(-1);
		printer.setHorizontalPageRule(0);
		printer.setLeftHeader("Drill: " + drill.getTitle());
		printer.setRightHeader("Production Sheet");
		// The window's print job is reset before it is set up; the "Production" section prints
		// only when the print dialog returns true.
		PrintJob job = context.getPrintJob();
		job.reset();
		job.setJobTitle("Production Sheet");
		job.setPageable(printer);
		job.addSection("Production", PrintJob.LANDSCAPE, false);
		job.setShowDialog(true);
		if (job.showPrintDialog(table))
			job.print("Production");
	}
}
