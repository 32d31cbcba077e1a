/*
 * Forwards each mouse drag on the handle to its drag method, which snaps and applies the new
 * value.
 */
package app.grid;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class HandleMotionAdapter extends MouseMotionAdapter {
    final Handle handle;

    HandleMotionAdapter(Handle handle) {
        this.handle = handle;
    }

    public void mouseDragged(MouseEvent evt) {
        handle.drag(evt);
    }
}
