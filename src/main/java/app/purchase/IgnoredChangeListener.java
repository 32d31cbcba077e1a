/*
 * Passes each property change to onIgnored, whose body is empty, so these events change nothing.
 */
package app.purchase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class IgnoredChangeListener implements PropertyChangeListener {
	final UpgradeCatalogDialog owner;

	IgnoredChangeListener(UpgradeCatalogDialog target) {
		owner = target;
	}

	public void propertyChange(PropertyChangeEvent e) {
		owner.onIgnored(e);
	}
}
