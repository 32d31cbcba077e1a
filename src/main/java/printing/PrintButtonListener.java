/*
 * Sends a Print button click to printDefault, which runs a normal print job through runPrint.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintButtonListener implements ActionListener {


  final PrintDialog dialog;
  PrintButtonListener(PrintDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.printDefault();
  }


}
