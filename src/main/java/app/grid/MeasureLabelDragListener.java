/*
 * Passes each mouse-drag event on a MeasureLabel to its drag method, which shifts a grid offset
 * measured from the press point.
 */
package app.grid;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class MeasureLabelDragListener extends MouseMotionAdapter {
    final MeasureLabel label;

    MeasureLabelDragListener( MeasureLabel _label ) {
        label = _label;
    }

    public void mouseDragged( MouseEvent mouseEvent ) {
        label.drag( mouseEvent );
    }
}
