package printing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Reacts on key release, not key press, handing the event to onStartIndexKey.
 */
class DialogKeyListener extends KeyAdapter {
	final CoordinatePrinterDialog owner;

	DialogKeyListener(CoordinatePrinterDialog owner) {
		this.owner = owner;
	}

	public void keyReleased(KeyEvent e) {
		owner.onStartIndexKey(e);
	}

}
