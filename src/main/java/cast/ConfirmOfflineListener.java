/*
 * Forwards every action event to the owning CastEditor2's importNames and keeps only a reference
 * to that owner.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Import names and labels button. */
class ConfirmOfflineListener implements ActionListener {
	final CastEditor2 owner;

	ConfirmOfflineListener(CastEditor2 owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.importNames(e);
	}
}
