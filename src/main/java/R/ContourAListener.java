package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener for the ContourA radio button
 */

class ContourAListener implements ActionListener {
    /**
     *	Pointer to encapsulating object
     */	
	final LabelToolPanel owner;

    /**
     * @param panel Encapsulating object
     */
	ContourAListener(LabelToolPanel panel) {
		super();
		owner = panel;
	}

    /**
     *  Listens for clicking A radio button for contour name position
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Delegates so the owner can hide the compass needle before reporting the ContourA
        // position.
        owner.selectContourA(e);
    }
}
