/*
 * Forwards each resize of the watched component to the designer's onCanvasResized; moves and
 * visibility changes are ignored.
 */
package app.grid;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class DesignerResizeAdapter extends ComponentAdapter {
    final GridDesigner designer;

    DesignerResizeAdapter(GridDesigner designer) {
        this.designer = designer;
    }

    public void componentResized(ComponentEvent evt) {
        designer.onCanvasResized(evt);
    }
}
