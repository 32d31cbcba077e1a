package app.mideTor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Pin button of the production sheet: docks or pops out the sheet. */
class ActivationKey extends MouseAdapter {
	final ProductionPanel owner;

	ActivationKey(ProductionPanel owner) {
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent e) {
		// Any click, with any button, toggles the pin.
		owner.togglePin();
	}
}
