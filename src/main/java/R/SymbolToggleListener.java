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
     * @param panel Encapsulating object
     */
	SymbolToggleListener(LabelToolPanel panel) {
		super();
		owner = panel;
	}
	
    /**
     *  Response to label accept button
     *	@param e Click on accept button
     */
	@Override
	public void actionPerformed(ActionEvent e) {
    	// Stores the check box state only when accept is clicked; toggling the box alone does not
    	// persist it.
    	owner.controller.getApp().getAppSettings().setControlPanelBool("AllTools", "ShowSymbols", owner.showSymbolsCheck.isSelected());
	}
}
