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
        owner.cameraSettings.hideStatus();
        owner.renderPanel.removeListener(this);
        owner.cameraSettings.showReady(status);
        owner.onSelectionChanged(owner.renderPanel.getSelection());
        owner.renderPanel.setRenderingAndCamera(owner.settings.getRenderPreferences(), true);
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
        owner.cameraSettings.showLoaded(status);
    }
    
    /**
     * Report failure of loading.
     */
    @Override
    public void onReady(WorldStatus status) {
        // On failure only the error is shown and the dialog stays hidden; status.error may be
        // null.
        if (status.error != null) System.out.println("RVWorld." + "startupFailed error: " + status.error.getMessage());
        owner.cameraSettings.hideStatus();
        owner.renderPanel.removeListener(this);
        owner.cameraSettings.showError(status);
    }
}
