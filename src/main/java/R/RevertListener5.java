/*
 * Relays the track panel's revert action to its host as a fixed-key resetInt command, ignoring the
 * event.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RevertListener5 implements ActionListener {

	final TrackToolPanel owner;

	RevertListener5(TrackToolPanel owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		owner.host.resetInt("Revert");
	}
}
