package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener that opens the paste dialog
 */

class ConfirmListener implements ActionListener {
    /**
     *	Pointer to encapsulating object
     */	
	final PasteVisualsToolPanel owner;
    
   /**
     * @param egg Encapsulating object
     */
	ConfirmListener(PasteVisualsToolPanel egg) {
		super();
		owner = egg;
	}
	
    /**
     *  Forwards the event to the owner
     *	@param We Button click
     */
    @Override
    public void actionPerformed(ActionEvent We) {
        // Passes the click event on unchanged; the owner decides how to open the paste dialog.
        owner.openPasteDialog(We);
    }    
}
