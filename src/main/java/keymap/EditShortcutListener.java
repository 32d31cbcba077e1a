/*
 * Forwards presses of the editor's edit button, and list double-clicks, to
 * ShortcutEditor.editShortcut.
 */
package keymap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditShortcutListener implements ActionListener {
	final ShortcutEditor owner;

	EditShortcutListener(ShortcutEditor editor) {
		this.owner = editor;
	}

	public void actionPerformed(ActionEvent e) {
		owner.editShortcut(e);
	}
}
