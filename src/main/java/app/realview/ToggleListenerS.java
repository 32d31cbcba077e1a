package app.realview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for toggle event on compact switch.
 */
class ToggleListenerS implements ActionListener {
    // Owner
    final RealViewDialog owner;
    
    /**
     * Specify owner.
     * 
     * @param owner
     */
    ToggleListenerS(RealViewDialog owner) {
        this.owner = owner;
    }
    
    /**
     * Respond to action.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Flips the owner's current state instead of setting a fixed value, so either switch
        // undoes the other.
        owner.setCollapsed(!owner.collapsed);
    }
}
