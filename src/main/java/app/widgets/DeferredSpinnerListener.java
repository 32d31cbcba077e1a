/*
 * Runs when DelayedSpinner's timer fires. It applies and clears any pending foreground, and calls
 * setEnabled only when the state differs; pendingEnabled is not reset afterwards.
 */
package app.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeferredSpinnerListener implements ActionListener{
	final DelayedSpinner owner;
	
	DeferredSpinnerListener(DelayedSpinner owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.pendingForeground != null) {
			owner.setForeground(owner.pendingForeground);
		}
		owner.pendingForeground = null;
		if (owner.isEnabled() != owner.pendingEnabled) {
			owner.setEnabled(owner.pendingEnabled);
		}
	}

}
