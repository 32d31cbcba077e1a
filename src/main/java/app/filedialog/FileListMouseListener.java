/*
 * Mouse listener on the dialog's file list that forwards clicks to onListClicked, which acts only
 * on double clicks.
 */
package app.filedialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FileListMouseListener extends MouseAdapter {
    final SaveFileDialog dialog;
    FileListMouseListener(final SaveFileDialog dialog) {
      this.dialog = dialog;
    }
    public void mouseClicked(MouseEvent e) {
      dialog.onListClicked(e);
    }
}
