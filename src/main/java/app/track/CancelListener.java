/*
 * Routes Cancel clicks to onCancel, which zeroes the dialog result and hides it without saving
 * settings.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
	
	/** Local reference to owner. */
	final AudioSyncDialog owner;

	CancelListener(AudioSyncDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent e) {
		owner.onCancel(e);
	}
}
