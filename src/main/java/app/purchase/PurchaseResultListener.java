/*
 * Forwards each property change to onReceiptStep, which goes back when a purchase failed or shows
 * the receipt when it completed.
 */
package app.purchase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PurchaseResultListener implements PropertyChangeListener {
	final UpgradeCatalogDialog owner;

	PurchaseResultListener(UpgradeCatalogDialog target) {
		owner = target;
	}

	public void propertyChange(PropertyChangeEvent e) {
		owner.onReceiptStep(e);
	}
}
