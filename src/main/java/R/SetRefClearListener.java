/*
 * Sends the Clear command to the reference panel's host when its right-hand button is pressed; the
 * event is ignored.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetRefClearListener implements ActionListener {

	final SetRefToolPanel owner;

	SetRefClearListener(SetRefToolPanel owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		owner.host.resetInt("Clear");
	}
}
