/*
 * Sends the same "flank" key as the left radio; the key alone does not say which radio fired, so
 * the selection is read through isLeftFlank or getValue("flank").
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action adapter for handling action command events
 */
class RightFlankActionListener implements ActionListener {
	final CounterMarchToolPanel owner;
	
	RightFlankActionListener(CounterMarchToolPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.controller.resetInt("flank");
	}
}
