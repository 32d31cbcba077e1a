/*
 * Calls the dialog's refresh when the one-shot refresh timer fires.
 */
package app.purchase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTimerListener implements ActionListener {
	final UpgradeCatalogDialog owner;

	RefreshTimerListener(UpgradeCatalogDialog target) {
		owner = target;
	}

	public void actionPerformed(ActionEvent e) {
		owner.refresh();
	}
}
