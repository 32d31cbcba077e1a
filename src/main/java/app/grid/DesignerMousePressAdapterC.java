/*
 * Forwards each mouse press on its component to the designer's onNewClicked; other mouse events
 * are ignored.
 */
package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DesignerMousePressAdapterC extends MouseAdapter {
    final GridDesigner designer;

    DesignerMousePressAdapterC(GridDesigner designer) {
        this.designer = designer;
    }

    public void mousePressed(MouseEvent evt) {
        designer.onNewClicked(evt);
    }
}
