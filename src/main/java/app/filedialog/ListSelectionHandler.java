/*
 * Forwards file list selection changes to SaveFileDialog.onSelectionChanged, which enables saving
 * and copies the selected name into the name field.
 */
package app.filedialog;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionHandler implements ListSelectionListener {
    final SaveFileDialog dialog;
    ListSelectionHandler(final SaveFileDialog dialog) {
      this.dialog = dialog;
    }
    public void valueChanged(ListSelectionEvent e) {
      dialog.onSelectionChanged(e);
    }
}
