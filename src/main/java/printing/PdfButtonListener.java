/*
 * Starts a PDF job when the PDF button is pressed, going through the dialog's static bridge to its
 * private runPrint method.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PdfButtonListener implements ActionListener {


  final PrintDialog dialog;
  PdfButtonListener(PrintDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    PrintDialog.invokeRunPrint(dialog, PrintJobType.PDF);
  }


}
