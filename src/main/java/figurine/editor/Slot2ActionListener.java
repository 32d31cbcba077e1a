/*
 * Sends preset button 2's action to PerspectiveWindow.selectPreset, which finds the slot from the
 * event source.
 */
package figurine.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Slot2ActionListener implements ActionListener {
  final PerspectiveWindow window;

  Slot2ActionListener(PerspectiveWindow window) {
    this.window = window;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    window.selectPreset(e);
  }
}
