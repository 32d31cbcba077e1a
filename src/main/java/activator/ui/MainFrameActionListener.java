/*
 * Forwards each action event to the owning ActivationDialog's onPrimaryActionPerformed handler,
 * adding no logic of its own.
 */
package activator.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameActionListener implements ActionListener {
	final ActivationDialog owner;
	
	MainFrameActionListener(ActivationDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		owner.onPrimaryActionPerformed(event);
	}
}
