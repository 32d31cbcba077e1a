/*
 * Forwards mouse presses on a ZoomToolButton to its handlePress, which changes the track's page
 * width.
 */
package app.track;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

 class ZoomPressAdapter extends MouseAdapter {
    final ZoomToolButton owner;

    ZoomPressAdapter(ZoomToolButton owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        owner.handlePress(e);
    }
}
