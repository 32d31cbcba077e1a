/*
 * Relays an undo action from the track panel to its host as the fixed UndoLast resetInt command.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UndoListener implements ActionListener {

	final TrackToolPanel owner;

	UndoListener(TrackToolPanel owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		owner.host.resetInt("UndoLast");
	}
}
