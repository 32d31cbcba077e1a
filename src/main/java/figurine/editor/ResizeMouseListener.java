/*
 * Brackets a resize drag: a press calls beginResize to record the start and hide the view, and a
 * release calls endResize.
 */
package figurine.editor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ResizeMouseListener extends MouseAdapter {
  final PerspectiveWindow window;

  ResizeMouseListener(PerspectiveWindow window) {
    this.window = window;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    window.beginResize(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    window.endResize(e);
  }
}
