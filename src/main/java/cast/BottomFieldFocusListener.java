/*
 * Forwards each action event from its control to the owner's onTableSelectionChanged and does no
 * work of its own.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Expand-rows box: recomputes row heights. */
class BottomFieldFocusListener implements ActionListener {
	final CastEditor2 owner;

	BottomFieldFocusListener(CastEditor2 owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onTableSelectionChanged(e);
	}
}
