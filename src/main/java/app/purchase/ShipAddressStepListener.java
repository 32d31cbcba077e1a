/*
 * Forwards each property change to onShipStep, which handles the back and continue buttons and
 * picks the shipping or verify panel.
 */
package app.purchase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ShipAddressStepListener implements PropertyChangeListener {
	final UpgradeCatalogDialog owner;

	ShipAddressStepListener(UpgradeCatalogDialog target) {
		owner = target;
	}

	public void propertyChange(PropertyChangeEvent e) {
		owner.onShipStep(e);
	}
}
