/*
 * Forwards each mouse press on its component to the designer's onSaveAsClicked; other mouse events
 * are ignored.
 */
package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DesignerMousePressAdapterE extends MouseAdapter {
    final GridDesigner designer;

    DesignerMousePressAdapterE(GridDesigner designer) {
        this.designer = designer;
    }

    public void mousePressed(MouseEvent evt) {
        designer.onSaveAsClicked(evt);
    }
}
