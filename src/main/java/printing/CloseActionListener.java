/*
 * Attached to the close button; a click hides the cover sheet dialog and detaches its print
 * session listener.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class CloseActionListener
      implements ActionListener {

  final CoverSheetDialog dialog;

  CloseActionListener(CoverSheetDialog dialog) {
    this.dialog = dialog;
  }

    @Override
    public void actionPerformed(ActionEvent e) {
      dialog.closeDialog();
    }
  }
