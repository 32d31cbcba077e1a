package printing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Reacts on key release, not key press, handing the event to onKeyDown.
 */
class DialogKeyListener extends KeyAdapter {
	final CoordinatePrinterDialog owner;

	DialogKeyListener(CoordinatePrinterDialog owner) {
		this.owner = owner;
	}

	public void keyReleased(KeyEvent arg0) {
		owner.onStartIndexKey(arg0);
	}

}
