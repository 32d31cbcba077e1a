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
     * @param egg Encapsulating object
     */
	CommitListener(PasteVisualsToolPanel egg) {
		super();
		owner = egg;
	}
	
    /**
     *  Forwards the event to the owner
     *	@param We Button click
     */
    @Override
    public void actionPerformed(ActionEvent We) {
        // Passes the click event on unchanged; the owner's applyPaste does the commit.
        owner.applyPaste(We);
    }    
}
