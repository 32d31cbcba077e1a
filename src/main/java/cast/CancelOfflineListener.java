/*
 * Passes each action event straight to the owning CastEditor2's openSymbolMap and keeps no state
 * besides the owner.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Edit symbol map button. */
class CancelOfflineListener implements ActionListener {
	final CastEditor2 owner;

	CancelOfflineListener(CastEditor2 owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.openSymbolMap(e);
	}
}
