/*
 * Forwards the remove button's action to the panel, which returns the selected drill to the
 * available drills.
 */
package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveDrillListener 
		implements ActionListener {

	final PickDrillsPanel panel;

	RemoveDrillListener(PickDrillsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		panel.removeSelectedDrill(event);
	}

}
