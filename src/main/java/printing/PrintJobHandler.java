package printing;

import app.core.StringResources;

import com.wildcrest.j2printerworks.PrintingEventHandler;

/**
 * Updates the chart print dialog as a print job progresses.
 */
final class PrintJobHandler extends PrintingEventHandler{
	final ChartPrintDialog owner;
	//****************************************************************
	PrintJobHandler(ChartPrintDialog owner){
		this.owner = owner;
	}
	public void pageStart(int pageNumber){
		// Switches to the progress card on every page, then shows the localized prefix followed by
		// the page number.
		owner.cardLayout.show(owner.cardPanel,"progress");
		owner.progressLabel.setText(StringResources.getString("printer.ChartPrinter.3")
				+ pageNumber);
	}//end pageStart
	public void printingDone(){
		// Returns to the buttons card before recording the finished job.
		owner.cardLayout.show(owner.cardPanel,"buttons");
		owner.dispatchPrintAction("DONE");
	}// end printing done 
	public void printDialogCanceled(){
		// Cancelling does not switch cards, so the current card stays visible.
		owner.dispatchPrintAction("CANCELLED");
	}// end print dialog canceled
	public void printPreviewDone(){
		owner.dispatchPrintAction("DONE");
	}//end print preview done

}
