package app.realview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Responds to action by opening the HUD setup dialog.
 */
class ActionQueryListener implements ActionListener {
    // Owner
    final RealViewDialog owner;
    
    /**
     * Specify owner.
     * 
     * @param owner
     */
    ActionQueryListener(RealViewDialog owner) {
        this.owner = owner;
    }
    
    /**
     * Respond to event.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Ignores the event; the owner opens the dialog and refreshes the HUD.
        owner.openHudSetup();
    }
}
