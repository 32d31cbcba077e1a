package app.realview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Responds to action by running the export dialog.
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
        // Ignores the event; all export work happens inside the owner.
        owner.runExportDialog();
    }
}
