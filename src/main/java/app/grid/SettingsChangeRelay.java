/*
 * Invalidates the canvas image whenever the grid settings report a change, so the next paint
 * re-renders it.
 */
package app.grid;

import app.view.SettingsEvent;
import app.view.SettingsListener;

class SettingsChangeRelay extends SettingsListener {
    final GridCanvas canvas;

    SettingsChangeRelay(GridCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void settingsChanged(SettingsEvent evt) {
        canvas.invalidateBuffer();
    }
}
