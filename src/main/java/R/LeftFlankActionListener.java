/*
 * Calls resetInt("flank") on the controller when the left flank radio fires, the same key the
 * right flank listener sends.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action adapter for handling action command events
 */
class LeftFlankActionListener implements ActionListener {
	final CounterMarchToolPanel owner;
	
	LeftFlankActionListener(CounterMarchToolPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.controller.resetInt("flank");
	}
}
