/*
 * Sends resetInt("Revert") to the owning counter-march panel's controller when the revert button
 * is pressed.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action adapter for handling action command events
 */
class RevertActionListener implements ActionListener {
	final CounterMarchToolPanel owner;
	
	RevertActionListener(CounterMarchToolPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.controller.resetInt("Revert");
	}
}
