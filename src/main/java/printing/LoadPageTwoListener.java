/*
 * Attached to the second load button; a click loads a text file into cover page 2 through
 * loadPageText, or offers to clear that page.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class LoadPageTwoListener
      implements ActionListener {

  final CoverSheetDialog dialog;

  LoadPageTwoListener(CoverSheetDialog dialog) {
    this.dialog = dialog;
  }

    @Override
    public void actionPerformed(ActionEvent e) {
      dialog.loadPageText(2);
    }
  }
