/*
 * Attached to the first load button; a click loads a text file into cover page 1 through
 * loadPageText, or offers to clear that page.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class LoadPageOneListener
      implements ActionListener {

  final CoverSheetDialog dialog;

  LoadPageOneListener(CoverSheetDialog dialog) {
    this.dialog = dialog;
  }

    @Override
    public void actionPerformed(ActionEvent e) {
      dialog.loadPageText(1);
    }
  }
