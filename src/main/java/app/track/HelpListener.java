package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Respond to the Help action. */
class HelpListener implements ActionListener {
	
	/** Local reference to owner. */
	final AudioSyncDialog owner;

	/**
	 * Binds help clicks to the given dialog.
	 */
	HelpListener(AudioSyncDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent e) {
		owner.onHelp(e);
	}
}
