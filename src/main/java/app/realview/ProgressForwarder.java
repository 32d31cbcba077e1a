/*
 * Passes each progress callback's index and HUD value to the real-view dialog's updateHud and does
 * nothing else.
 */
package app.realview;

import app.mideTor.PptGroupNamePanel;
import app.mideTor.ConfirmPanel;

class ProgressForwarder extends ConfirmPanel {
    final RealViewDialog owner;

    ProgressForwarder(RealViewDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(PptGroupNamePanel event) {
        this.owner.updateHud(event.getIndex(), event.getHud());
    }
}
