package cast;

import com.wildcrest.j2printerworks.PrintingEventHandler;

/** handles results of printing attempts, reporting them to our printing container */
final class PrintJobHandler extends PrintingEventHandler {
	final CastEditor owner;

	PrintJobHandler(CastEditor outterObj){
		super();
		owner = outterObj;
	}

	/**
	 * Page starts need no report; only end states reach the owner.
	 */
	public void pageStart(int pageNo){}
	public void printingDone(){owner.firePrintAction("DONE");}
	public void printDialogCanceled(){ owner.firePrintAction("CANCELLED"); }
	/**
	 * A finished preview is reported as DONE, the same as a finished print.
	 */
	public void printPreviewDone(){ owner.firePrintAction("DONE"); }
}
