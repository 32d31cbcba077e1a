/*
 * Routes OK clicks to onOk, which saves the chosen sync style, 0 to 3, to settings.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
	
	/** Local reference to owner. */
	final AudioSyncDialog owner;

	OkListener(AudioSyncDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent e) {
		owner.onOk(e);
	}
}
