/*
 * Forwards presses of the editor's clear button to ShortcutEditor.clearShortcut, passing the
 * action event along.
 */
package keymap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearShortcutListener implements ActionListener {
	final ShortcutEditor owner;

	ClearShortcutListener(ShortcutEditor editor) {
		this.owner = editor;
	}

	public void actionPerformed(ActionEvent e) {
		owner.clearShortcut(e);
	}
}
