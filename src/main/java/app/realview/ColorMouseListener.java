package app.realview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listens for clicks on the mouse.
 */
class ColorMouseListener extends MouseAdapter {
    // Owner
    final RealViewDialog owner;
    
    /**
     * Specify owner.
     * 
     * @param owner
     */
    ColorMouseListener(RealViewDialog owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * Respond to event.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        // The button does not toggle itself: each press turns it to the other state.
        owner.setVenueVisible(owner.venueButton.isItemNotSelected());
    }
}
