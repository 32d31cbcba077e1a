/*
 * Relays print session events to the cover sheet dialog. Finished printing and finished preview
 * both report "DONE" to notifyPrinter, a cancelled print dialog reports "CANCELLED", and page
 * starts are ignored.
 */
package printing;

import com.wildcrest.j2printerworks.PrintingEventHandler;

  final class PrintEventHandler2
      extends PrintingEventHandler {

  final CoverSheetDialog owner;

  PrintEventHandler2(CoverSheetDialog owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void pageStart(int pageNumber) {
  }

  @Override
  public void printingDone() {
    owner.notifyPrinter("DONE");
  }

  @Override
  public void printDialogCanceled() {
    owner.notifyPrinter("CANCELLED");
  }

  @Override
  public void printPreviewDone() {
    owner.notifyPrinter("DONE");
  }
}
