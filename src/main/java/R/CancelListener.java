package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Cancels procedure mid-selection
 */

class CancelListener implements ActionListener {
    /**
     *	Pointer to encapsulating object
     */	
	final PasteVisualsToolPanel owner;
    
   /**
     * @param egg Encapsulating object
     */
	CancelListener(PasteVisualsToolPanel egg) {
		super();
		owner = egg;
	}
	
    /**
     *  Wrapper for reset method
     *	@param We Click on cancel button
     */
    @Override
    public void actionPerformed(ActionEvent We) {
        // Goes straight to the host controller rather than through a method of the panel.
        owner.host.resetInt("Cancel");
    }    
}
