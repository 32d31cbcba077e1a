/*
 * Runs when DelayedLabel's timer fires. It applies the pending text and foreground where they are
 * set, then clears both, so each queued value is applied at most once.
 */
package app.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeferredLabelListener implements ActionListener {
	final DelayedLabel owner;
	
	DeferredLabelListener(DelayedLabel owner) {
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
	}

}
