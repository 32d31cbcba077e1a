/*
 * Forwards the new button's action to the panel, which runs the drill wizard and saves the new
 * drill.
 */
package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewDrillListener 
		implements ActionListener {

	final PickDrillsPanel panel;

	NewDrillListener(PickDrillsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		panel.createNewDrill(event);
	}

}
