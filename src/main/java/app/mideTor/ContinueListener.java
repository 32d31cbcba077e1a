package app.mideTor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adds page tabs to the production sheet (ProductionPanel.onAddRows). */
class ContinueListener implements ActionListener {
	final ProductionPanel owner;

	ContinueListener(ProductionPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// The event is passed on unchanged.
		owner.onAddRows(e);
	}
}
