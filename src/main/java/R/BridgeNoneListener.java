/*
 * Forwards the Spotlight panel's bridge-none button press to its host as a fixed-key resetInt
 * command, ignoring the event.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BridgeNoneListener implements ActionListener {

	final SpotlightToolPanel owner;

	BridgeNoneListener(SpotlightToolPanel owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		owner.host.resetInt("BridgeNone");
	}
}
