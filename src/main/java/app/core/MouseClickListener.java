/*
 * Passes mouse clicks to OptionPanel.handleMouseClick; the other mouse callbacks keep
 * MouseAdapter's empty defaults.
 */
package app.core;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickListener extends MouseAdapter {
    final OptionPanel panel;
    MouseClickListener (OptionPanel owner) {
        this.panel = owner;
    }
    @Override
    public void mouseClicked (MouseEvent event) {
        panel.handleMouseClick(event);
    }
}
