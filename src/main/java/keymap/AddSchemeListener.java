/*
 * Forwards presses of the editor's add button to ShortcutEditor.addScheme, passing the action
 * event along.
 */
package keymap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddSchemeListener implements ActionListener {
	final ShortcutEditor owner;

	AddSchemeListener(ShortcutEditor editor) {
		this.owner = editor;
	}

	public void actionPerformed(ActionEvent e) {
		owner.addScheme(e);
	}
}
