/*
 * Forwards mouse releases on a ZoomToolButton to its handleRelease, which reports the dragged
 * button in locked state.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

 class ZoomReleaseAdapter extends MouseAdapter {
    final ZoomToolButton owner;

    ZoomReleaseAdapter(ZoomToolButton owner) {
        this.owner = owner;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        owner.handleRelease(e);
    }
}
