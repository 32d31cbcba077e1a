/*
 * Forwards each mouse press on its component to the designer's onGridShiftForward; other mouse
 * events are ignored.
 */
package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DesignerMousePressAdapter extends MouseAdapter {
    final GridDesigner designer;

    DesignerMousePressAdapter(GridDesigner designer) {
        this.designer = designer;
    }

    public void mousePressed(MouseEvent evt) {
        designer.onGridShiftForward(evt);
    }
}
