/*
 * Forwards each property change to onPurchaseRoute, which sends a Purchase event to the group-name
 * or credit card panel.
 */
package app.purchase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PurchaseRouteListener implements PropertyChangeListener {
	final UpgradeCatalogDialog owner;

	PurchaseRouteListener(UpgradeCatalogDialog target) {
		owner = target;
	}

	public void propertyChange(PropertyChangeEvent e) {
		owner.onPurchaseRoute(e);
	}
}
