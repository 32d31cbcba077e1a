/*
 * Feeds a MeasureLabel's mouse events: a press records the drag start that
 * MeasureLabelDragListener relies on, and entering or leaving toggles the red hover highlight.
 */
package app.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MeasureLabelPressListener extends MouseAdapter {
    final MeasureLabel label;

    MeasureLabelPressListener( MeasureLabel _label ) {
        label = _label;
    }

    public void mousePressed( MouseEvent mouseEvent ) {
        label.startDrag( mouseEvent );
    }

    public void mouseEntered( MouseEvent mouseEvent ) {
        label.highlight();
    }

    public void mouseExited( MouseEvent mouseEvent ) {
        label.unhighlight();
    }
}
