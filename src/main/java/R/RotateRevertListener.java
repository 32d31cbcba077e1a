/*
 * Sends the "Revert" command through the RotateToolPanel's commandSink each time the revert button
 * fires, ignoring the event details.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The listener for the revert button. */
class RotateRevertListener implements ActionListener {
	final RotateToolPanel owner;

	RotateRevertListener(RotateToolPanel o) { owner = o; }


	@Override
	public void actionPerformed(ActionEvent e) {
		owner.commandSink.resetInt("Revert");
	}
}
