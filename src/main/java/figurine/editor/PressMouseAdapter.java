/*
 * Forwards mouse presses to the view's handlePress and releases to its handleRelease; the
 * adapter's empty defaults ignore all other mouse events.
 */
package figurine.editor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PressMouseAdapter extends MouseAdapter {
  final ClassicView panel;

  PressMouseAdapter(ClassicView panel) {
    this.panel = panel;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    panel.handlePress(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    panel.handleRelease(e);
  }
}
