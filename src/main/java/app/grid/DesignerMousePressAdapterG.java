/*
 * Forwards each mouse press on its component to the designer's onOpenCoverClicked; other mouse
 * events are ignored.
 */
package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DesignerMousePressAdapterG extends MouseAdapter {
    final GridDesigner designer;

    DesignerMousePressAdapterG(GridDesigner designer) {
        this.designer = designer;
    }

    public void mousePressed(MouseEvent evt) {
        designer.onOpenCoverClicked(evt);
    }
}
