/*
 * Forwards each mouse press on its component to the designer's onGridShiftBack; other mouse events
 * are ignored.
 */
package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DesignerMousePressAdapterH extends MouseAdapter {
    final GridDesigner designer;

    DesignerMousePressAdapterH(GridDesigner designer) {
        this.designer = designer;
    }

    public void mousePressed(MouseEvent evt) {
        designer.onGridShiftBack(evt);
    }
}
