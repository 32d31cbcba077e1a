/*
 * Passes every drag on the resize handle to PerspectiveWindow.resizeWindow, which sizes the window
 * from the drag distance.
 */
package figurine.editor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ResizeDragListener extends MouseMotionAdapter {
  final PerspectiveWindow window;

  ResizeDragListener(PerspectiveWindow window) {
    this.window = window;
  }

  @Override
  public void mouseDragged(MouseEvent e) {
    window.resizeWindow(e);
  }
}
