/*
 * Sends a click on slot button 3 to PresetDialog.savePreset, which stores the preset and hides the
 * dialog.
 */
package figurine.editor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Slot3MouseListener extends MouseAdapter {
  final PresetDialog dialog;

  Slot3MouseListener(PresetDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    dialog.savePreset(e);
  }
}
