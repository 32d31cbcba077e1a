/*
 * Sends "stepOff" through the SequentialToolPanel's commandSink on every key release in the first
 * count field.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** The listener for first index field. */
class StepOffKeyListener extends KeyAdapter {
	final SequentialToolPanel owner;

	StepOffKeyListener(SequentialToolPanel o) { owner = o; }


    @Override
    public void keyReleased(KeyEvent e) {
		owner.commandSink.resetInt("stepOff");
	}
}
