package app.realview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listens for clicks on the mouse.
 */
class ClickListener extends MouseAdapter {
    // Owner
    final RealViewDialog owner;
    
    /**
     * Specify owner.
     * 
     * @param owner
     */
    ClickListener(RealViewDialog owner) {
        super();
        this.owner = owner;
    }
    
    /**
     * Respond to event.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        // Runs on press, so the state it reads may be the button's state before this click toggles
        // it.
        owner.setSkyCam(owner.cameraButton.isSelected());
    }
}
