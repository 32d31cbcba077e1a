/*
 * Forwards each property change to onReactivation, which closes the dialog once reactivation
 * reports completed.
 */
package app.purchase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ReactivationListener implements PropertyChangeListener {
	final UpgradeCatalogDialog owner;

	ReactivationListener(UpgradeCatalogDialog target) {
		owner = target;
	}

	public void propertyChange(PropertyChangeEvent e) {
		owner.onReactivation(e);
	}
}
