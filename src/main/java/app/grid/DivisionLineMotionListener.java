/*
 * Sends every mouse drag on a division line to dragTo, which snaps the line to the nearest grid
 * line.
 */
package app.grid;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class DivisionLineMotionListener extends MouseMotionAdapter {

    final DesignerDivisionLine line;

    DivisionLineMotionListener(DesignerDivisionLine line) {
        this.line = line;
    }

    @Override
    public void mouseDragged(MouseEvent event) {
        line.dragTo(event);
    }
}
