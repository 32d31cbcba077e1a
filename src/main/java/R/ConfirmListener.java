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
     * @param panel Encapsulating object
     */
	ConfirmListener(PasteVisualsToolPanel panel) {
		super();
		owner = panel;
	}
	
    /**
     *  Forwards the event to the owner
     *	@param e Button click
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Passes the click event on unchanged; the owner decides how to open the paste dialog.
        owner.openPasteDialog(e);
    }    
}
