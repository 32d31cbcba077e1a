/*
 * Forwards every mouse drag on the component it is registered with to the view's handleDrag
 * method.
 */
package figurine.editor;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class DragMouseAdapter extends MouseMotionAdapter {
  final ClassicView panel;

  DragMouseAdapter(ClassicView panel) {
    this.panel = panel;
  }

  @Override
  public void mouseDragged(MouseEvent e) {
    panel.handleDrag(e);
  }
}
