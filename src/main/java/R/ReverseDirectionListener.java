/*
 * Relays the spiral panel's reverse toggle to the host as a fixed command; the toggle's state is
 * not sent and is read through isReversed.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReverseDirectionListener implements ActionListener {

	final SpiralToolPanel owner;

	ReverseDirectionListener(SpiralToolPanel owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		owner.host.resetInt("ReverseDirection");
	}
}
