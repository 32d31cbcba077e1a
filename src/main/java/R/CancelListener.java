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
     * @param panel Encapsulating object
     */
	CancelListener(PasteVisualsToolPanel panel) {
		super();
		owner = panel;
	}
	
    /**
     *  Wrapper for reset method
     *	@param e Click on cancel button
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Goes straight to the host controller rather than through a method of the panel.
        owner.host.resetInt("Cancel");
    }    
}
