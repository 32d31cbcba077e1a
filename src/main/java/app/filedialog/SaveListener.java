/*
 * Forwards save button actions, including the doClick from a list double click, to
 * SaveFileDialog.onSave.
 */
package app.filedialog;

import java.awt.event.ActionEvent;

class SaveListener implements java.awt.event.ActionListener {
    final SaveFileDialog dialog;
    SaveListener(final SaveFileDialog dialog) {
      this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e) {
      dialog.onSave(e);
    }
}
