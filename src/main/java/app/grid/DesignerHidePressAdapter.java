/*
 * Forwards each mouse press on its component to the designer's onScaleDown; other mouse events are
 * ignored.
 */
package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DesignerHidePressAdapter extends MouseAdapter {
    final GridDesigner designer;

    DesignerHidePressAdapter(GridDesigner designer) {
        this.designer = designer;
    }

    public void mousePressed(MouseEvent evt) {
        designer.onScaleDown(evt);
    }
}
