/*
 * Runs the dialog's connect step when the one-shot connect timer fires.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectTimerListener implements ActionListener {
	final UpgradeCatalogDialog owner;

	ConnectTimerListener(UpgradeCatalogDialog dialog) {
		this.owner = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		owner.connect();
	}
}
