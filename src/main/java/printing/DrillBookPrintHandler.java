/*
 * Relays print library events to a DrillBookPrinter. It switches the printer's card panel between
 * the progress and buttons cards and reports DONE or CANCELLED through performAction. A page start
 * shows the page number, plus the current sheet when one is set. Dialog OK clears noOutput; cancel
 * sets it.
 */
package printing;

import com.wildcrest.j2printerworks.PrintingEventHandler;

import app.core.StringResources;

class DrillBookPrintHandler extends PrintingEventHandler {
	
	final DrillBookPrinter owner;

	DrillBookPrintHandler(DrillBookPrinter owner) {
		this.owner = owner;
	}

	public void pageStart(int page) {
		owner.cardLayout.show(owner.cardPanel, "progress");
		if (owner.currentSheet != null) {
			owner.progressLabel.setText(StringResources
					.getString("printer.DrillBookPrinter.6")
					+ page
					+ StringResources.getString("printer.DrillBookPrinter.7")
					+ owner.currentSheet + "]");
		} else {
			owner.progressLabel.setText(StringResources
					.getString("printer.DrillBookPrinter.9")
					+ page);
		}
	}

	public void printingStart() {
	}

	public void printingDone() {
		// With combinedOutput set, the progress card stays up after a job ends; DONE is reported
		// either way.
		if (!owner.combinedOutput)
			owner.cardLayout.show(owner.cardPanel, "buttons");
		owner.performAction("DONE");
	}

	public void printDialogCanceled() {
		owner.cardLayout.show(owner.cardPanel, "buttons");
		owner.noOutput = true;
		owner.performAction("CANCELLED");
	}

	public void printDialogOK() {
		owner.cardLayout.show(owner.cardPanel, "buttons");
		owner.noOutput = false; // reset cancel flag
	}

	public void printPreviewDone() {
		owner.cardLayout.show(owner.cardPanel, "buttons");
		owner.performAction("DONE");
	}

}
