package app.realview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listens for presses on the mouse button.
 */
class PressListener extends MouseAdapter {
    // Owner
    final RealViewDialog owner;
    
    /**
     * Specify owner.
     * 
     * @param owner
     */
    PressListener(RealViewDialog owner) {
        // A press starts a resize, giving the owner the starting point that later drag events are
        // measured from.
        super();
        this.owner = owner;
    }
    
    /**
     * Respond to event.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        owner.startResize(e);
    }
}
