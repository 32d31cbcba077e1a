/*
 * Forwards presses of the editor's delete button to ShortcutEditor.deleteScheme, passing the
 * action event along.
 */
package keymap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteSchemeListener implements ActionListener {
	final ShortcutEditor owner;

	DeleteSchemeListener(ShortcutEditor editor) {
		this.owner = editor;
	}

	public void actionPerformed(ActionEvent e) {
		owner.deleteScheme(e);
	}
}
