/*
 * Hands every mouse click on the Spotlight name field back to the panel's onNameClicked, which
 * reports it to the host.
 */
package R;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SpotlightMouseListener extends MouseAdapter {

	final SpotlightToolPanel owner;

	SpotlightMouseListener(SpotlightToolPanel owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		owner.onNameClicked(e);
	}
}
