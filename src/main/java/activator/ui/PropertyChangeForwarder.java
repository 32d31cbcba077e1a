/*
 * Forwards every property change event to the owning ActivationCodePanel's onTypeEffectFinished
 * handler, without filtering by property name.
 */
package activator.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyChangeForwarder implements PropertyChangeListener {
	final ActivationCodePanel owner;
	
	PropertyChangeForwarder(ActivationCodePanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		owner.onTypeEffectFinished(event);
	}
}
