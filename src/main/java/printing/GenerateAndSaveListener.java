/*
 * Attached to the PDF button; a click runs generate with PDF output requested, which may first ask
 * for the output file.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class GenerateAndSaveListener
      implements ActionListener {

  final CoverSheetDialog dialog;

  GenerateAndSaveListener(CoverSheetDialog dialog) {
    this.dialog = dialog;
  }

    @Override
    public void actionPerformed(ActionEvent e) {
      dialog.generate(true);
    }
  }
