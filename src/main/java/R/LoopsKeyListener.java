/*
 * On every key release, including arrow and other action keys, sends a fixed loops command to the
 * host; the count itself is not passed and stays readable through getLoops.
 */
package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LoopsKeyListener extends KeyAdapter {

	final SpiralToolPanel owner;

	LoopsKeyListener(SpiralToolPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void keyReleased(final KeyEvent event) {
		owner.host.resetInt("LoopsChanged");
	}
}
