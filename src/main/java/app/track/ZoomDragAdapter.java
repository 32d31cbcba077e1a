/*
 * Forwards mouse drags on a ZoomToolButton to its handleDrag, which slides the track's dragged
 * button.
 */
package app.track;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

 class ZoomDragAdapter extends MouseMotionAdapter {
    final ZoomToolButton owner;

    ZoomDragAdapter(ZoomToolButton owner) {
        this.owner = owner;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        owner.handleDrag(e);
    }
}
