/*
 * Relays print library events to a CoordinatePrinterDialog. A page start shows the progress card
 * with the page number. Finishing, previewing or canceling returns to the buttons card and sends
 * DONE or CANCELLED to runJobCommand. Dialog OK only restores the buttons card.
 */
package printing;

import com.wildcrest.j2printerworks.PrintingEventHandler;

import app.core.StringResources;

class PrintProgressHandler extends PrintingEventHandler {
	final CoordinatePrinterDialog owner;

	PrintProgressHandler(CoordinatePrinterDialog owner) {
		this.owner = owner;
	}

	public void pageStart(int page) {
		owner.cardLayout.show(owner.cardPanel, "progress");
		owner.progressLabel.setText(StringResources
				.getString("printer.CoordinatePrinter.14")
				+ page);
	}

	public void printingDone() {
		owner.cardLayout.show(owner.cardPanel, "buttons");
		owner.runJobCommand("DONE");
	}

	public void printDialogOK() {
		owner.cardLayout.show(owner.cardPanel, "buttons");
	}

	public void printDialogCanceled() {
		owner.cardLayout.show(owner.cardPanel, "buttons");
		owner.runJobCommand("CANCELLED");
	}

	public void printPreviewDone() {
		owner.cardLayout.show(owner.cardPanel, "buttons");
		owner.runJobCommand("DONE");
	}

}
