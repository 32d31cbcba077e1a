/*
 * Forwards the add button's action to the panel, which copies the selected drill into the
 * production.
 */
package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddDrillListener 
		implements ActionListener {

	final PickDrillsPanel panel;

	AddDrillListener(PickDrillsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		panel.addSelectedDrill(event);
	}

}
