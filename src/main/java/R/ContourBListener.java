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
     * @param panel Encapsulating object
     */
	ContourBListener(LabelToolPanel panel) {
		super();
		owner = panel;
	}

    /**
     *  Listens for clicking B radio button for contour name position
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Delegates so the owner can hide the compass needle before reporting the ContourB
        // position.
        owner.selectContourB(e);
    }
}
