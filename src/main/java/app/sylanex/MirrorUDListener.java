/*
 * Mouse listener that sends each press on the up/down mirror button to MirrorPanel.handleUdClick.
 */
package app.sylanex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MirrorUDListener extends MouseAdapter {
    final MirrorPanel panel;

    MirrorUDListener(MirrorPanel panel) {
        this.panel = panel;
    }

    @Override public void mousePressed(MouseEvent e) {
        panel.handleUdClick(e);
    }
}
