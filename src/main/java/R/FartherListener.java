package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener for moving label farther from contour
 */

class FartherListener implements ActionListener {
    /**
     *	Pointer to encapsulating object
     */	
	final LabelToolPanel owner;

    /**
     * @param panel Encapsulating object
     */
	FartherListener(LabelToolPanel panel) {
		super();
		owner = panel;
	}

    /**
     *  Listens for pressing farther button
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    	// Sends one relative step per click; the panel keeps no distance of its own.
    	owner.controller.putString("Label Position", "Farther");
    }
}
