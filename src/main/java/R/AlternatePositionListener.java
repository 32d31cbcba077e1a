package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener for selecting the alternate label position
 */

class AlternatePositionListener implements ActionListener {
    /**
     *	Pointer to encapsulating object
     */	
	final LabelToolPanel owner;

    /**
     * @param panel Encapsulating object
     */
	AlternatePositionListener(LabelToolPanel panel) {
		super();
		owner = panel;
	}

    /**
     *  Listens for clicking alternate button for position
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    	// Reported on every click, whether the check box was just checked or unchecked.
    	owner.controller.putString("Label Position", "Alternate");
    }
}
