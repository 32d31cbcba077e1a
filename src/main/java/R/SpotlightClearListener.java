/*
 * Sends the Clear command to the Spotlight panel's host when the clear button is pressed, the same
 * key the reference panel uses; the event is ignored.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpotlightClearListener implements ActionListener {

	final SpotlightToolPanel owner;

	SpotlightClearListener(SpotlightToolPanel owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		owner.host.resetInt("Clear");
	}
}
