package app.cmdset;

import com.wildcrest.j2printerworks.PrintingEventHandler;

/**
 * Print events of the instruction report: shows the page being printed and hands the result
 * ("DONE" or "CANCELLED") on to the print chain.
 */
class ReportPrintHandler extends PrintingEventHandler {
   final InstructionReport owner;

   ReportPrintHandler(InstructionReport owner) {
      this.owner = owner;
   }

   public void pageStart(int page) {
      // Records the page now printing and restarts the refresh timer, so the shown page number
      // follows the print.
      owner.state = page;
      owner.refreshTimer.restart();
   }

   public void printingDone() {
      owner.runAction("DONE");
   }

   public void printDialogCanceled() {
      owner.runAction("CANCELLED");
   }
}
