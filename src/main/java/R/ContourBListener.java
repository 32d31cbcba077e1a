package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener for the ContourB radio button
 */

class ContourBListener implements ActionListener {
    /**
     *	Pointer to encapsulating object
     */	
	final LabelToolPanel owner;

    /**
     * @param egg Encapsulating object
     */
	ContourBListener(LabelToolPanel egg) {
		super();
		owner = egg;
	}

    /**
     *  Listens for clicking B radio button for contour name position
     */
    @Override
    public void actionPerformed(ActionEvent E) {
        // Delegates so the owner can hide the compass needle before reporting the ContourB
        // position.
        owner.selectContourB(E);
    }
}
