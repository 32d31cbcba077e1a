/*
 * Applies a TimedButton's caption and tint when they are non-null, then clears both. It sets
 * enabled from active and selected from locked only where they differ from the current state.
 */
package app.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeferredStateListener implements ActionListener{
	final TimedButton owner;

	DeferredStateListener(TimedButton owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.caption != null)
			owner.setText(owner.caption);
		owner.caption = null;
		if (owner.tint != null)
			owner.setForeground(owner.tint);
		owner.tint = null;
		if (owner.isEnabled() != owner.active)
			owner.setEnabled(owner.active);
		if (owner.isSelected() != owner.locked)
			owner.setSelected(owner.locked);
	}

}
