/*
 * Forwards the Spotlight panel's bridge-spotlight button press to its host as a fixed-key resetInt
 * command, ignoring the event.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BridgeSpotlightListener implements ActionListener {

	final SpotlightToolPanel owner;

	BridgeSpotlightListener(SpotlightToolPanel owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		owner.host.resetInt("BridgeSpotlight");
	}
}
