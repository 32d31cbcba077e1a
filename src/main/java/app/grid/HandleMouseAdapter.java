/*
 * Runs a handle's drag gesture: a press starts it and a release ends it, while entering or leaving
 * the handle switches its border between red and black.
 */
package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HandleMouseAdapter extends MouseAdapter {
    final Handle handle;

    HandleMouseAdapter(Handle handle) {
        this.handle = handle;
    }

    public void mouseReleased(MouseEvent evt) {
        handle.endDrag(evt);
    }

    public void mousePressed(MouseEvent evt) {
        handle.startDrag(evt);
    }

    public void mouseEntered(MouseEvent evt) {
        handle.highlight(evt);
    }

    public void mouseExited(MouseEvent evt) {
        handle.unhighlight(evt);
    }
}
