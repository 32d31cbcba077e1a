/*
 * Forwards each property change to onVerifyStep, which goes back or shows the verify panel on
 * button input.
 */
package app.purchase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class VerifyStepListener implements PropertyChangeListener {
	final UpgradeCatalogDialog owner;

	VerifyStepListener(UpgradeCatalogDialog target) {
		owner = target;
	}

	public void propertyChange(PropertyChangeEvent e) {
		owner.onVerifyStep(e);
	}
}
