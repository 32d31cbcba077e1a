package app.realview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for toggle event on compact switch.
 */
class ToggleListenerR implements ActionListener {
    // Owner
    final RealViewDialog owner;
    
    /**
     * Specify owner.
     * 
     * @param owner
     */
    ToggleListenerR(RealViewDialog owner) {
        this.owner = owner;
    }
    
    /**
     * Respond to action.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Shares the same flip with ToggleListenerS, so both controls always agree on the
        // collapsed state.
        owner.setCollapsed(!owner.collapsed);
    }
}
