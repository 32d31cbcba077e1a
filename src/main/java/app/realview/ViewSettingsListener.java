/*
 * Reapplies the RealView display options after a settings change. A controller refresh is
 * requested only for the RealView section, while shadows, the HUD and live stats are reapplied on
 * every event, whatever section changed.
 */
package app.realview;

import app.settings.SettingsEvent;
import app.settings.SettingsListener;

class ViewSettingsListener extends SettingsListener {
    // Owner
    final RealViewDialog owner;
    
    /**
     * Specify owner.
     * 
     * @param owner
     */
    ViewSettingsListener(RealViewDialog owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void onSettingsChanged(SettingsEvent e) {
        boolean any = e.isSection("RealView");
        if (any) {
            owner.controller.requestRefresh();
        }
        
        // Configure shadows
        owner.renderPanel.setShadows(owner.settings.getDisplayBool("PerspectiveUseShadows", true));
        
        // Configure overlays
        owner.updateHud(owner.selectedIndex, null);
        
        // Set live stats
        owner.renderPanel.setDisplayFps(owner.settings.getDisplayBool("ShowFPS", false));
        // The FPS and stats flags are read with false passed as the default, while the shadows
        // flag passes true.
        owner.renderPanel.setDisplayStatView(owner.settings.getDisplayBool("ShowStats", false));
    }
}
