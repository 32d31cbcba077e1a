/*
 * Forwards each action event to the owning ActivationDialog's onSecondaryActionPerformed handler,
 * adding no logic of its own.
 */
package activator.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameSecondActionListener implements ActionListener {
	final ActivationDialog owner;
	
	MainFrameSecondActionListener(ActivationDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		owner.onSecondaryActionPerformed(event);
	}
}
