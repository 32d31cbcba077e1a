/*
 * Forwards each mouse press on its component to the designer's onZoomOut; other mouse events are
 * ignored.
 */
package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DesignerMousePressAdapterB extends MouseAdapter {
    final GridDesigner designer;

    DesignerMousePressAdapterB(GridDesigner designer) {
        this.designer = designer;
    }

    public void mousePressed(MouseEvent evt) {
        designer.onZoomOut(evt);
    }
}
