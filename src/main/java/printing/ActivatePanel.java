/*
 * Attached to the preview button; a click runs the dialog's generate without PDF output, so it
 * previews or prints.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class ActivatePanel
      implements ActionListener {

  final CoverSheetDialog dialog;

  ActivatePanel(CoverSheetDialog dialog) {
    this.dialog = dialog;
  }

    @Override
    public void actionPerformed(ActionEvent e) {
      dialog.generate(false);
    }
  }
