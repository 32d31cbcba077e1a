/*
 * Forwards stage mouse-release events to the location panel, so the status text is recomputed
 * where a press ends.
 */
package app.console;

import stage.StrideMouseEvent;
import stage.StrideMouseListener;

/**
 * Update tracker position indicator on mouse release
 */
class PositionUpdateHandler extends StrideMouseListener {
    final LocationIndicatorPanel panel;

    PositionUpdateHandler(LocationIndicatorPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void onRelease(StrideMouseEvent e) {
        LocationIndicatorPanel.forwardStatus(panel, e);
    }
}
