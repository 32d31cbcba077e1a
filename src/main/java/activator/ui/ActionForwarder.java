/*
 * Passes each action event it receives straight to the owning ActivationCodePanel's
 * onSubmitClicked handler, adding no logic of its own.
 */
package activator.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {
	final ActivationCodePanel owner;
	
	ActionForwarder(ActivationCodePanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		owner.onSubmitClicked(event);
	}
}
