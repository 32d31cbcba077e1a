/*
 * Forwards each property change to onCreditCardStep, which goes back or shows the credit card
 * panel on button input.
 */
package app.purchase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class CreditCardStepListener implements PropertyChangeListener {
	final UpgradeCatalogDialog owner;

	CreditCardStepListener(UpgradeCatalogDialog target) {
		owner = target;
	}

	public void propertyChange(PropertyChangeEvent e) {
		owner.onCreditCardStep(e);
	}
}
