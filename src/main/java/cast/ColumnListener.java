/*
 * Relays each action event to the owner's onUnlabeledToggled; the owner does all of the work.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Unlabeled-members box. */
class ColumnListener implements ActionListener {
	final CastEditor2 owner;

	ColumnListener(CastEditor2 owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onUnlabeledToggled(e);
	}
}
