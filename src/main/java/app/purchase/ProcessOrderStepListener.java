/*
 * Forwards each property change to onProcessOrderStep, which goes back or shows the order
 * processing panel on button input.
 */
package app.purchase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ProcessOrderStepListener implements PropertyChangeListener {
	final UpgradeCatalogDialog owner;

	ProcessOrderStepListener(UpgradeCatalogDialog target) {
		owner = target;
	}

	public void propertyChange(PropertyChangeEvent e) {
		owner.onProcessOrderStep(e);
	}
}
