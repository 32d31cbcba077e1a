/*
 * Routes Import clicks to onImport, which loads a chosen .snc file into the project's sync track.
 */
package app.track;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportListener implements ActionListener {
	
	/** Local reference to owner. */
	final AudioSyncDialog owner;

	ImportListener(AudioSyncDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(java.awt.event.ActionEvent e) {
		owner.onImport(e);
	}
}
