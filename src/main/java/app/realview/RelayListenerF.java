package app.realview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owner.
 */
class RelayListenerF implements ActionListener {
    // Owner
    final RealViewDialog owner;
    
    /**
     * Specify owner.
     * 
     * @param owner
     */
    RelayListenerF(RealViewDialog owner) {
        // One of six identical relays; the owner tells presets apart by the event itself.
        this.owner = owner;
    }
    
    /**
     * Respond to action.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onPresetSelected(e);
    }
}
