/*
 * Relays unlock-button clicks to onUnlock on the DrillUnlockerDialog, which checks the typed code.
 */
package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnlockListener implements ActionListener {
	final DrillUnlockerDialog dialog;

	UnlockListener(DrillUnlockerDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent event) {
		this.dialog.onUnlock(event);
	}
}
