/*
 * Hands each action event to the owning CastEditor2's refreshTable and does nothing else.
 */
package cast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Symbols-black box: redraws the table. */
class CodeEntryDialog implements ActionListener {
	final CastEditor2 owner;

	CodeEntryDialog(CastEditor2 owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.refreshTable(e);
	}
}
