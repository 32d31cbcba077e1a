package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener that refreshes the uniform option
 */

class RefreshLayoutListener implements ActionListener {
    /**
     *	Pointer to encapsulating object
     */	
	final PasteVisualsToolPanel owner;

    /**
     * @param panel Encapsulating object
     */
	RefreshLayoutListener(PasteVisualsToolPanel panel) {
		super();
		owner = panel;
	}
	
    /**
     *  Wrapper for refresh option procedure
     *	@param e Button action
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    	// Same refresh routine as the other Refresh listeners, here applied to the uniform check
    	// box.
    	owner.syncSelectAll(owner.uniformCheck);
    }   
}
