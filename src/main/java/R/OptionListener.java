package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener for changing options
 */

class OptionListener implements ActionListener {
    /**
     *	Pointer to encapsulating object
     */	
	final PasteVisualsToolPanel owner;

    /**
     * @param panel Encapsulating object
     */
	OptionListener(PasteVisualsToolPanel panel) {
		super();
		owner = panel;
	}
	
	/**
     *  Forwards the action to the owner
     *	@param e Button action
     */
    @Override
    public void actionPerformed(ActionEvent e) {
		// All option buttons share this one handler, so the owner has to tell them apart by the
		// event.
		owner.onSequenceToggle(e);
    }

}
