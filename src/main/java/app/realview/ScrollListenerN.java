/*
 * Reads both scroll bars, pan and tilt, and passes the pair to the render panel as camera angles
 * each time the bar it watches changes.
 */
package app.realview;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Listens for horizontal scroll event.
 */
class ScrollListenerN implements AdjustmentListener {
    // Owner
    final RealViewDialog owner;
    
    /**
     * Specify owner.
     * 
     * @param owner
     */
    ScrollListenerN(RealViewDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void adjustmentValueChanged(AdjustmentEvent e) {
        // Skipped while syncingSliders is set on the owner, so changes made under that flag never
        // reach the camera.
        if (!owner.syncingSliders) {
            owner.renderPanel.setCameraAngles(owner.panScrollBar.getValue(), owner.tiltScrollBar.getValue());
        }
    }
}
