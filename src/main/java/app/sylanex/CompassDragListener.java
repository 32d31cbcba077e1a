/*
 * Motion listener that forwards drags on the compass to CompassPanel2.handleDrag, dropping them
 * while that panel is disabled.
 */
package app.sylanex;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class CompassDragListener extends MouseMotionAdapter {
    final CompassPanel2 panel;

    CompassDragListener(CompassPanel2 panel) {
        this.panel = panel;
    }

    @Override public void mouseDragged(MouseEvent e) {
        if (panel.isEnabled()) {
            panel.handleDrag(e);
        }
    }
}
