package app.realview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for enable event and makes the scene visible.
 */
class EnableListener implements ActionListener {
    // Owner
    final RealViewDialog owner;
    
    /**
     * Specify owner.
     * 
     * @param owner
     */
    EnableListener(RealViewDialog owner) {
        this.owner = owner;
    }
    
    /**
     * Respond to action.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only ever turns the scene on; nothing in this listener hides it again.
        owner.renderPanel.setSceneVisible(true);
    }
}
