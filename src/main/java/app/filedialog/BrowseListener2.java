/*
 * Action listener that forwards the Browse button's events to SaveFileDialog.onBrowse.
 */
package app.filedialog;

import java.awt.event.ActionEvent;

class BrowseListener2 implements java.awt.event.ActionListener {
    final SaveFileDialog dialog;
    BrowseListener2(final SaveFileDialog dialog) {
      this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e) {
      dialog.onBrowse(e);
    }
}
