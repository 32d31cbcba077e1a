/*
 * Forwards the Spotlight panel's bridge-all button press to its host as a fixed-key resetInt
 * command, ignoring the event.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BridgeAllListener implements ActionListener {

	final SpotlightToolPanel owner;

	BridgeAllListener(SpotlightToolPanel owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		owner.host.resetInt("BrigeAll");
	}
}
