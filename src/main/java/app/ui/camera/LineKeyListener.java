/*
 * Ticks the line check box on any key press in the line field, including arrow and modifier keys.
 */
package app.ui.camera;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LineKeyListener
    extends KeyAdapter {
  LineKeyListener(SkyCameraPanel dialog) {
    this.dialog = dialog;
  }

  @Override
  public void keyPressed(KeyEvent ke) {
    dialog.lineCheckBox.setSelected(true);
  }

  final SkyCameraPanel dialog;
}
