/*
 * Forwards each action event to the owning ActivationDialog's onTertiaryActionPerformed handler,
 * adding no logic of its own.
 */
package activator.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameThirdActionListener implements ActionListener {
	final ActivationDialog owner;
	
	MainFrameThirdActionListener(ActivationDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		owner.onTertiaryActionPerformed(event);
	}
}
