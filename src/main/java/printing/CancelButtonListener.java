/*
 * Forwards a click on the dialog's Cancel Printing button to the shared print job's cancel call.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {


  final PrintDialog dialog;
  CancelButtonListener(PrintDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.printer.cancel();
  }


}
