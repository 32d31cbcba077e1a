/*
 * Forwards each mouse press on its component to the designer's onZoomIn; other mouse events are
 * ignored.
 */
package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DesignerPressAdapter extends MouseAdapter {
    final GridDesigner designer;

    DesignerPressAdapter(GridDesigner designer) {
        this.designer = designer;
    }

    public void mousePressed(MouseEvent evt) {
        designer.onZoomIn(evt);
    }
}
