package app.realview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for mode switches.
 */
class InvokeListener implements ActionListener {
    // Owner
    final RealViewDialog owner;
    
    /**
     * Specify owner.
     * 
     * @param owner
     */
    InvokeListener(RealViewDialog owner) {
        this.owner = owner;
    }
    
    /**
     * Respond to event.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Each action moves to the next surface mode; the order of modes is kept in the owner.
        owner.cycleSurfaceMode();
    }
}
