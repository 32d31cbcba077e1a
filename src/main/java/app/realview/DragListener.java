package app.realview;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Listens for drag events of mouse.
 */
class DragListener extends MouseMotionAdapter {
    // Owner
    final RealViewDialog owner;
    
    /**
     * Specify owner.
     * 
     * @param owner
     */
    DragListener(RealViewDialog owner) {
        // Each drag is passed to the owner for resizing; the matching PressListener records where
        // the resize started.
        super();
        this.owner = owner;
    }
    
    /**
     * Respond to event.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        owner.resizeFromDrag(e);
    }
}
