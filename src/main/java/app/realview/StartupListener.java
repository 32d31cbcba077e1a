package app.realview;

import app.camera.WorldListener;
import app.camera.WorldStatus;

/**
 * Listens for the start of the world and reveals GUI when it is ready.
 */
class StartupListener extends WorldListener {
    // Owner
    final RealViewDialog owner;
    
    /**
     * Specify owner.
     * 
     * @param owner
     */
    StartupListener(RealViewDialog owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * Report start of the world and reveal the dialog.
     */
    @Override
    public void onStatus(WorldStatus status) {
        // The ready path removes itself as a listener first, so a later status event cannot reveal
        // the dialog a second time.
        owner.startupAssistant.resetLockupTrace();
        owner.renderPanel.removeListener(this);
        owner.startupAssistant.checkLockup(status);
        owner.controller.setPosition(owner.selectedIndex);
        owner.renderPanel.setRendering(true);
        // Marked attached before it becomes visible, so anything run while showing already sees
        // the attached state.
        owner.attached = true;
        owner.setVisible(true);
    }
    
    /**
     * Report progress in loading.
     */
    @Override
    public void onLoaded(WorldStatus status) {
        owner.startupAssistant.saveLockupInfo(status);
    }
    
    /**
     * Report failure of loading.
     */
    @Override
    public void onReady(WorldStatus status) {
        // On failure only the error is shown and the dialog stays hidden; status.error may be
        // null.
        if (status.error != null) System.out.println("RVWorld." + "startupFailed error: " + status.error.getMessage());
        owner.startupAssistant.resetLockupTrace();
        owner.renderPanel.removeListener(this);
        owner.startupAssistant.handleLockupState(status);
    }
}
