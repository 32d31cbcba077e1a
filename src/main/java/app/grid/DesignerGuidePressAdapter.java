/*
 * Forwards each mouse press on its component to the designer's onScaleUp; other mouse events are
 * ignored.
 */
package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DesignerGuidePressAdapter extends MouseAdapter {
    final GridDesigner designer;

    DesignerGuidePressAdapter(GridDesigner designer) {
        this.designer = designer;
    }

    public void mousePressed(MouseEvent evt) {
        designer.onScaleUp(evt);
    }
}
