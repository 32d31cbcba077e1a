package app.realview;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens for slider value change event.
 */
class SliderListener implements ChangeListener {
    // Owner
    final RealViewDialog owner;
    
    /**
     * Specify owner.
     * 
     * @param owner
     */
    SliderListener(RealViewDialog owner) {
        this.owner = owner;
    }
    
    /**
     * Respond to event.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        // Inverts the slider value: a value of 10 gives zoom 150, and 150 gives 10.
        if (!owner.syncingSliders) owner.renderPanel.setZoom(150.0f - owner.zoomSlider.getValue() + 10.0f);
    }
}
