/*
 * Forwards each property change to onPurchaseChange, which sends a Purchase event to the
 * group-name or credit card panel.
 */
package app.purchase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PurchaseListener implements PropertyChangeListener {
	final UpgradeCatalogDialog owner;

	PurchaseListener(UpgradeCatalogDialog target) {
		owner = target;
	}

	public void propertyChange(PropertyChangeEvent e) {
		owner.onPurchaseChange(e);
	}
}
