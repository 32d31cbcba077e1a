/*
 * Forwards each mouse press on its component to the designer's onToolPressed; other mouse events
 * are ignored.
 */
package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DesignerMousePressAdapterF extends MouseAdapter {
    final GridDesigner designer;

    DesignerMousePressAdapterF(GridDesigner designer) {
        this.designer = designer;
    }

    public void mousePressed(MouseEvent evt) {
        designer.onToolPressed(evt);
    }
}
