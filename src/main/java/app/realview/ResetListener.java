package app.realview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for reset event.
 */
class ResetListener implements ActionListener {
    // Owner
    final RealViewDialog owner;
    
    /**
     * Specify owner.
     * 
     * @param owner
     */
    ResetListener(RealViewDialog owner) {
        this.owner = owner;
    }
    
    /**
     * Respond to event.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Clears the recenter toggle as well, so the button does not stay on after the view has
        // been reset.
        owner.renderPanel.resetView();
        owner.recenterButton.setSelected(false);
    }
}
