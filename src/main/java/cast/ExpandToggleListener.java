/*
 * Relays each action event to the owning CastEditor's onExpandToggled, passing the event through
 * unchanged.
 */
package cast;

import java.awt.event.ActionListener;

/** forwards action events to owner.onExpandToggled()
 */
class ExpandToggleListener implements ActionListener {
	final CastEditor owner;

	ExpandToggleListener(CastEditor outterObj){
		owner = outterObj;
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		owner.onExpandToggled(e);
	}
}
