/*
 * Forwards each property change to onUserChoice, which shows the upgrade panel for a UserChoice
 * event.
 */
package app.purchase;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class UserChoiceListener implements PropertyChangeListener {
	final UpgradeCatalogDialog owner;

	UserChoiceListener(UpgradeCatalogDialog target) {
		this.owner = target;
	}

	public void propertyChange(PropertyChangeEvent e) {
		owner.onUserChoice(e);
	}
}
