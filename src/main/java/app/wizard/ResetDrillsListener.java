/*
 * Forwards the reset button's action to the panel, which asks for confirmation and reverts the
 * production.
 */
package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetDrillsListener 
		implements ActionListener {

	final PickDrillsPanel panel;

	ResetDrillsListener(PickDrillsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		panel.resetDrills(event);
	}

}
