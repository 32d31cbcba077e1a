/*
 * Pairs with ScrollListenerN: when the watched bar moves, it sends the current pan and tilt values
 * together as the camera angles.
 */
package app.realview;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Listens for vertical scroll event.
 */
class ScrollListenerO implements AdjustmentListener {
    // Owner
    final RealViewDialog owner;
    
    /**
     * Specify owner.
     * 
     * @param owner
     */
    ScrollListenerO(RealViewDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void adjustmentValueChanged(AdjustmentEvent e) {
        // While the owner's syncingSliders flag is on, nothing is forwarded, so scroll-bar changes
        // made in that state leave the camera untouched.
        if (!owner.syncingSliders) {
            owner.renderPanel.setCameraAngles(owner.panScrollBar.getValue(), owner.tiltScrollBar.getValue());
        }
    }
}
