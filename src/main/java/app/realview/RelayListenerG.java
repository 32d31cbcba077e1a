package app.realview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owner.
 */
class RelayListenerG implements ActionListener {
    // Owner
    final RealViewDialog owner;
    
    /**
     * Specify owner.
     * 
     * @param owner
     */
    RelayListenerG(RealViewDialog owner) {
        // Same behaviour as the other preset relays; the owner tells presets apart by the
        // ActionEvent.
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
