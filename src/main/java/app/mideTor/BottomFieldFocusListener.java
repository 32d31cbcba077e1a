/*
 * Forwards a click on the production sheet's help button to the sheet's app, which opens the help
 * topic named ProductionSheet.
 */
package app.mideTor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Help button of the production sheet. */
class BottomFieldFocusListener extends MouseAdapter {
	final ProductionPanel owner;

	BottomFieldFocusListener(ProductionPanel owner) {
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent e) {
		owner.getApp().getHelpTracker().showHelp("ProductionSheet");
	}
}
