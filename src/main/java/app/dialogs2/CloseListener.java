/*
 * Relays each exit-button action event to onExit on the DrillUnlockerDialog given at construction.
 */
package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
	final DrillUnlockerDialog dialog;

	CloseListener(DrillUnlockerDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent event) {
		this.dialog.onExit(event);
	}
}
