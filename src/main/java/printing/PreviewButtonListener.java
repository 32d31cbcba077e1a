/*
 * Starts a print preview job when the preview button is pressed, going through the dialog's static
 * bridge to its private runPrint method.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewButtonListener implements ActionListener {


  final PrintDialog dialog;
  PreviewButtonListener(PrintDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    PrintDialog.invokeRunPrint(dialog, PrintJobType.PreviewPrint);
  }


}
