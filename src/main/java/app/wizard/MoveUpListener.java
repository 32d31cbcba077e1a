/*
 * Forwards the move-up button's action to the panel, which swaps the selected drill with the one
 * above.
 */
package app.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveUpListener 
		implements ActionListener {

	final PickDrillsPanel panel;

	MoveUpListener(PickDrillsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		panel.moveDrillUp(event);
	}

}
