/*
 * Forwards each mouse drag on a PositionHandle to that handle's handleDrag, so the handle can
 * follow the pointer.
 */
package app.track;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

 class HandleDragAdapter extends MouseMotionAdapter {
    final PositionHandle owner;
    HandleDragAdapter(PositionHandle owner) {
        this.owner = owner;
    }
    @Override
    public void mouseDragged(MouseEvent e) {
                owner.handleDrag(e);}
}
