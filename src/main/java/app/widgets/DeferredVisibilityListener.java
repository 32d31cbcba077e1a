/*
 * Runs when DelayedStateLabel's one-shot timer fires and applies everything queued since the last
 * run. Text and foreground are applied if set and then cleared; visibility and enabled change only
 * where they differ from the current state.
 */
package app.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeferredVisibilityListener implements ActionListener{
	final DelayedStateLabel owner;
	
	DeferredVisibilityListener(DelayedStateLabel owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.pendingText != null) {
			owner.setText(owner.pendingText);
		}
		owner.pendingText = null;
		if (owner.pendingForeground != null) {
			owner.setForeground(owner.pendingForeground);
		}
		owner.pendingForeground = null;
		if (owner.isVisible() != owner.pendingVisible) {
			owner.setVisible(owner.pendingVisible);
		}
		if (owner.isEnabled() != owner.pendingEnabled) {
			owner.setEnabled(owner.pendingEnabled);
		}
	}

}
