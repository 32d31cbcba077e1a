package app.realview;

import app.mideTor.MideTorEvent;
import app.mideTor.MideTorListener;

/**
 * Relays production sheet progress to the dialog's heads-up display.
 */
class ProgressForwarder extends MideTorListener {
    final RealViewDialog owner;

    ProgressForwarder(RealViewDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(MideTorEvent event) {
        // The event index selects which display entry receives the new value.
        this.owner.updateHud(event.getIndex(), event.getHud());
    }
}
