/*
 * Mouse listener that forwards clicks on the compass to CompassPanel2.handleClick, dropping them
 * while that panel is disabled.
 */
package app.sylanex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CompassClickListener extends MouseAdapter {
    final CompassPanel2 panel;

    CompassClickListener(CompassPanel2 panel) {
        this.panel = panel;
    }

    @Override public void mouseClicked(MouseEvent e) {
        if (panel.isEnabled()) {
            panel.handleClick(e);
        }
    }
}
