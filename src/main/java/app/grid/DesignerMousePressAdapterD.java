/*
 * Forwards each mouse press on its component to the designer's onSaveClicked; other mouse events
 * are ignored.
 */
package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DesignerMousePressAdapterD extends MouseAdapter {
    final GridDesigner designer;

    DesignerMousePressAdapterD(GridDesigner designer) {
        this.designer = designer;
    }

    public void mousePressed(MouseEvent evt) {
        designer.onSaveClicked(evt);
    }
}
