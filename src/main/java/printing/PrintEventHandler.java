/*
 * Receives page and completion events from the printing library for the dialog's job and shows
 * them in the dialog's card area. While pages start, it shows the progress card with a label
 * naming the current section. It returns to the buttons card once printing finishes, the print
 * dialog is cancelled or a preview ends.
 */
package printing;

import com.wildcrest.j2printerworks.PrintingEventHandler;

import app.core.StringResources;

final class PrintEventHandler extends PrintingEventHandler {


  final PrintDialog dialog;
  PrintEventHandler(PrintDialog dialog) {
    this.dialog = dialog;
  }
  public void pageStart(int page) {
    dialog.cardLayout.show(dialog.cardPanel, "progress");
     // The controller's state, from 1 to 6, picks the section named in the label, and any other
     // state keeps the previous text. For example, state 3 on page 2 shows the instructions label
     // with the page number 2 appended.
     dialog.stage = dialog.printRunner.getState();
     if (dialog.stage == 1) {
     dialog.progressLabel.setText("Processing Cover Sheet " + StringResources.getString("printer.ChartPrinter.3") + page);
   }
   if (dialog.stage == 2) {
     dialog.progressLabel.setText("Processing Cast Sheet " + StringResources.getString("printer.ChartPrinter.3") + page);
   }
   if (dialog.stage == 3) {
     dialog.progressLabel.setText("Processing Instructions " + StringResources.getString("printer.ChartPrinter.3") + page);
   }
   if (dialog.stage == 4) {
     dialog.progressLabel.setText("Processing Coordinates " + StringResources.getString("printer.ChartPrinter.3") + page);
   }
   if (dialog.stage == 5) {
     dialog.progressLabel.setText("Processing Charts " + StringResources.getString("printer.ChartPrinter.3") + page);
   }
   if (dialog.stage == 6) {
     dialog.progressLabel.setText("Processing Drill Books " + StringResources.getString("printer.ChartPrinter.3") + page);

   }
 }


  public void printingDone() {
    dialog.cardLayout.show(dialog.cardPanel, "buttons");
  }

  public void printDialogCanceled() {
    dialog.cardLayout.show(dialog.cardPanel, "buttons");
  }

  public void printPreviewDone() {
    dialog.cardLayout.show(dialog.cardPanel, "buttons");
  }


}
