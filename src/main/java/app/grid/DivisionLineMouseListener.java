/*
 * Routes mouse events on a division line to its handlers: a press starts a drag, and a release
 * keeps, restores or removes the line. Entering and leaving recolor it, and a double click toggles
 * its value label.
 */
package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DivisionLineMouseListener extends MouseAdapter {

    final DesignerDivisionLine line;

    DivisionLineMouseListener(DesignerDivisionLine line) {
        this.line = line;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        line.beginDrag(event);
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        line.onRelease(event);
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        line.onEnter(event);
    }

    @Override
    public void mouseExited(MouseEvent event) {
        line.onExit(event);
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        line.onDoubleClick(event);
    }
}
