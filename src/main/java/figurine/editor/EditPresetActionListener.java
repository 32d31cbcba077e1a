/*
 * Routes the edit button's action to PerspectiveWindow.openPresetEditor, which opens the preset
 * editor and then updates the preset buttons.
 */
package figurine.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditPresetActionListener implements ActionListener {
  final PerspectiveWindow window;

  EditPresetActionListener(PerspectiveWindow window) {
    this.window = window;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    window.openPresetEditor(e);
  }
}
