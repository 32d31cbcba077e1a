/*
 * Forwards mouse drags on a PageTabButton to its handleDrag, which moves the tab only in locked
 * state.
 */
package app.track;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

 class PageTabDragAdapter extends MouseMotionAdapter {
    final PageTabButton owner;
    PageTabDragAdapter(PageTabButton owner) {
        this.owner = owner;
    }
    @Override
    public void mouseDragged(MouseEvent e) {
        owner.handleDrag(e);
    }
}
