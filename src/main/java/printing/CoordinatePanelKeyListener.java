package printing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Reacts on key release only, handing the event to onYardCountTyped.
 */
class CoordinatePanelKeyListener extends KeyAdapter {
	final CoordinatePrinterPanel owner;

	CoordinatePanelKeyListener(CoordinatePrinterPanel owner) {
		this.owner = owner;
	}

	public void keyReleased(KeyEvent e) {
		owner.onYardCountTyped(e);
	}

}
