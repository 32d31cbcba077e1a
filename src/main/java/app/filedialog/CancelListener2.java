/*
 * Action listener that forwards the Cancel button's events to SaveFileDialog.onCancel, which hides
 * the dialog.
 */
package app.filedialog;

import java.awt.event.ActionEvent;

class CancelListener2 implements java.awt.event.ActionListener {
    final SaveFileDialog dialog;
    CancelListener2(final SaveFileDialog dialog) {
      this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e) {
      dialog.onCancel(e);
    }
}
