/*
 * Invalidates the canvas image whenever the painter reports a change, so the next paint re-renders
 * it.
 */
package app.grid;

import app.view.PainterEvent;
import app.view.PainterListener;

class PainterChangeRelay extends PainterListener {
    final GridCanvas canvas;

    PainterChangeRelay(GridCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void painterChanged(PainterEvent evt) {
        canvas.invalidateBuffer();
    }
}
