/*
 * Enables the save button after any key release in the name field, even if that leaves the field
 * empty.
 */
package app.filedialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NameFieldKeyListener extends KeyAdapter {
    final SaveFileDialog dialog;
    NameFieldKeyListener(final SaveFileDialog dialog) {
      this.dialog = dialog;
    }
    public void keyReleased(KeyEvent e) {
      dialog.saveButton.setEnabled(true);
    }
}
