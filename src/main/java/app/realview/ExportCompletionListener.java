/*
 * Reopens the export dialog on page 3 when a state-1 status arrives while finishPending is set,
 * which happens after Finish is pressed.
 */
package app.realview;

import app.track.StatusEvent;
import app.track.StatusListener;

class ExportCompletionListener extends StatusListener {
    final ExportDialog dialog;

    ExportCompletionListener(ExportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStatusChanged(StatusEvent s) {
        if (this.dialog.finishPending) {
            if (s.getState() == 1) {
                this.dialog.setVisible(true);
                this.dialog.cardLayout.show(this.dialog.cardPanel, "page3");
                // Cleared so that later state-1 events leave the dialog alone.
                this.dialog.finishPending = false;
            }
        }
    }
}
