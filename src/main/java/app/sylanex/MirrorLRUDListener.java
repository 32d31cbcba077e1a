/*
 * Mouse listener that sends each press on the combined mirror button to
 * MirrorPanel.handleLrUdClick.
 */
package app.sylanex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MirrorLRUDListener extends MouseAdapter {
    final MirrorPanel panel;

    MirrorLRUDListener(MirrorPanel panel) {
        this.panel = panel;
    }

    @Override public void mousePressed(MouseEvent e) {
        panel.handleLrUdClick(e);
    }
}
