/*
 * Forwards a click on the delete-half button to the controller as resetInt("DelHalf"), through the
 * owner's package-private controller field.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action adapter for handling action command events
 */
class DelHalfActionListener implements ActionListener {
	final FixedFloatToolPanel owner;
	
	DelHalfActionListener(FixedFloatToolPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.controller.resetInt("DelHalf");
	}
}
