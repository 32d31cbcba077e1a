package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener that forwards the commit action to the owner
 */

class CommitListener implements ActionListener {
    /**
     *	Pointer to encapsulating object
     */	
	final PasteVisualsToolPanel owner;
    
   /**
     * @param panel Encapsulating object
     */
	CommitListener(PasteVisualsToolPanel panel) {
		super();
		owner = panel;
	}
	
    /**
     *  Forwards the event to the owner
     *	@param e Button click
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Passes the click event on unchanged; the owner's applyPaste does the commit.
        owner.applyPaste(e);
    }    
}
