package app.realview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for clicks on the button.
 */
class QueryListener implements ActionListener {
    // Owner
    final RealViewDialog owner;
    
    /**
     * Specify owner.
     * 
     * @param owner
     */
    QueryListener(RealViewDialog owner) {
        this.owner = owner;
    }
    
    /**
     * Respond to event.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // A toggle, so it depends only on the owner's current auto-shade state and ignores the
        // event.
        owner.toggleAutoShade();
    }
}
