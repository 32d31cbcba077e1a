/*
 * Forwards each action event to the owning panel's onOverrideFontToggled, passing the event on
 * unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OverrideFontToggleListener implements ActionListener {
	final DrillBookOptionsPanel owner;

	OverrideFontToggleListener(DrillBookOptionsPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onOverrideFontToggled(e);
	}

}
