/*
 * Sends the "Revert" command through the SequentialToolPanel's commandSink each time the revert
 * button fires; the event itself is not read.
 */
package R;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The listener for the revert button. */
class SequentialRevertListener implements ActionListener {
	final SequentialToolPanel owner;

	SequentialRevertListener(SequentialToolPanel o) { owner = o; }


	@Override
	public void actionPerformed(ActionEvent e) {
		owner.commandSink.resetInt("Revert");
	}
}
