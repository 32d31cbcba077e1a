package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Listener for the accept button, storing the ShowSymbols preference
 */

class SymbolToggleListener implements ActionListener {
    /**
     *	Pointer to encapsulating object
     */	
	final LabelToolPanel owner;

    /**
     * @param egg Encapsulating object
     */
	SymbolToggleListener(LabelToolPanel egg) {
		super();
		owner = egg;
	}
	
    /**
     *  Response to label accept button
     *	@param We Click on accept button
     */
	@Override
	public void actionPerformed(ActionEvent We) {
    	// Stores the check box state only when accept is clicked; toggling the box alone does not
    	// persist it.
    	owner.controller.getApp().getProjectFiles().setControlPanelBool("AllTools", "ShowSymbols", owner.showSymbolsCheck.isSelected());
	}
}
