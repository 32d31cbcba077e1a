/*
 * Forwards stage mouse-move events to the location panel so its status text follows the pointer.
 */
package app.console;

import stage.StrideMouseEvent;
import stage.StrideMouseListener;

/**
 * Update tracker position indicator on mouse move
 */
class PositionHandler extends StrideMouseListener {
    final LocationIndicatorPanel panel;

    PositionHandler(LocationIndicatorPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void onMove(StrideMouseEvent e) {
        LocationIndicatorPanel.forwardStatus(panel, e);
    }
}
