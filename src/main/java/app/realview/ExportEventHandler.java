/*
 * Applies playback status changes to the real-view controller and dialog. Each change sets a sync
 * mode and copies the all and fast selections into the dialog's dirty and forceRefresh flags.
 * Unless fast is on, state 2 starts a load, and states 1, 4 and 5 call endSuspend, finishSuspend
 * and enterSuspend. A time change ends suspension and starts a fresh load.
 */
package app.realview;

import app.track.StatusEvent;
import app.track.StatusListener;

class ExportEventHandler extends StatusListener {
    final RealViewDialog owner;

    ExportEventHandler(RealViewDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onStatusChanged(StatusEvent e) {
        // Step wins over sound; anything else plays at the fixed tempo.
        if (e.isStepSelected()) {
            this.owner.controller.setSyncMode(SceneDirector.syncNone);
        } else if (e.isSoundSelected()) {
            this.owner.controller.setSyncMode(SceneDirector.syncFabric);
        } else {
            this.owner.controller.setSyncMode(SceneDirector.syncBeat);
        }
        this.owner.dirty = e.isAllSelected();
        this.owner.forceRefresh = e.isFastSelected();
        // With fast selected, the state is not acted on; only the mode and flags change.
        if (!this.owner.forceRefresh) {
            if (e.getState() == 2) {
                // ViewerActionListener renders pages once the load reports ready.
                this.owner.controller.startLoad(new ViewerActionListener(this.owner));
            }
            if (e.getState() == 1) {
                this.owner.renderPanel.setBusy(true);
                this.owner.controller.endSuspend();
                this.owner.renderPanel.setBusy(false);
            }
            if (e.getState() == 4) {
                this.owner.controller.finishSuspend();
            }
            if (e.getState() == 5) {
                this.owner.controller.enterSuspend();
            }
        }
    }

    @Override
    public void onTimeChanged(StatusEvent e) {
        this.owner.renderPanel.setBusy(true);
        this.owner.controller.endSuspend();
        this.owner.renderPanel.setBusy(false);
        this.owner.controller.startLoad(new ViewerActionListener(this.owner));
    }
}
