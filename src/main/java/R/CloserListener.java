package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener for moving label closer to contour
 */

class CloserListener implements ActionListener {
    /**
     *	Pointer to encapsulating object
     */	
	final LabelToolPanel owner;

    /**
     * @param panel Encapsulating object
     */
	CloserListener(LabelToolPanel panel) {
		super();
		owner = panel;
	}
	
    /**
     *  Listens for pressing closer button
     */
	@Override
	public void actionPerformed(ActionEvent e) {
    	// Sends one relative step per click; the panel keeps no distance of its own.
    	owner.controller.putString("Label Position", "Closer");
    }	
}
