/*
 * Sends the track panel's curved-path checkbox state to the host under the Curved key each time
 * this listener fires.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurvedListener implements ActionListener {

	final TrackToolPanel owner;

	CurvedListener(TrackToolPanel owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		owner.host.putBoolean("Curved", owner.curvedPathCheck.isSelected());
	}
}
