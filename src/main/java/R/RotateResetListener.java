/*
 * Sends the "Reset" command through the RotateToolPanel's commandSink each time the reset button
 * fires, ignoring the event details.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The listener for the reset button. */
class RotateResetListener implements ActionListener {
	final RotateToolPanel owner;

	RotateResetListener(RotateToolPanel o) { owner = o; }
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.commandSink.resetInt("Reset");
	}	
}
