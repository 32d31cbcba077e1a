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
     * @param egg Encapsulating object
     */
	AlternatePositionListener(LabelToolPanel egg) {
		super();
		owner = egg;
	}

    /**
     *  Listens for clicking alternate button for position
     */
    @Override
    public void actionPerformed(ActionEvent E) {
    	// Reported on every click, whether the check box was just checked or unchecked.
    	owner.controller.putString("Label Position", "Alternate");
    }
}
