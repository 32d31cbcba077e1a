package app.purchase;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ties dialog lifecycle to window events: acquire on open, release on closing.
 */
class DialogWindowListener extends WindowAdapter {
	final UpgradeCatalogDialog owner;

	DialogWindowListener(UpgradeCatalogDialog target) {
		this.owner = target;
	}

	/** shut the dialog down when the window is closing */
	public void windowClosing(WindowEvent e) {
		owner.shutdown(e);
	}

	/** start the dialog up when the window opens */
	public void windowOpened(WindowEvent e) {
		owner.startup(e);
	}
}
