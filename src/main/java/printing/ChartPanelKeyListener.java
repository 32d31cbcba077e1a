package printing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Reacts on key release only, handing the event to onPagesEdited.
 */
class ChartPanelKeyListener extends KeyAdapter {
	final ChartPrinterPanel owner;

	ChartPanelKeyListener(ChartPrinterPanel owner) {
		this.owner = owner;
	}

	public void keyReleased(KeyEvent e) {
		owner.onPagesEdited(e);
	}

}
