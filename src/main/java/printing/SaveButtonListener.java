/*
 * Saves all panel settings and checkbox choices with the version suffix off, through the dialog's
 * static bridge to saveAll.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonListener implements ActionListener {


  final PrintDialog dialog;
  SaveButtonListener(PrintDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    PrintDialog.invokeSaveAll(dialog, false);
  }


}
