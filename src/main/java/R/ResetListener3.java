/*
 * Relays the track panel's reset action to its host as a fixed-key resetInt command; the event is
 * not inspected.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener3 implements ActionListener {

	final TrackToolPanel owner;

	ResetListener3(TrackToolPanel owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		owner.host.resetInt("Reset");
	}
}
