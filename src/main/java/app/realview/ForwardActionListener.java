package app.realview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the camera position editor from the button beside the sky-camera presets.
 */
class ForwardActionListener implements ActionListener {
    // Owner
    final RealViewDialog owner;
    
    /**
     * Specify owner.
     * 
     * @param owner
     */
    ForwardActionListener(RealViewDialog owner) {
        // Passes the event through unchanged, so the owner can read the source and command of the
        // button that fired.
        this.owner = owner;
    }
    
    /**
     * Respond to action.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        owner.openCameraEditor(e);
    }
}
