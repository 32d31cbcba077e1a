/*
 * Forwards presses of the editor's reset button to ShortcutEditor.resetShortcut, passing the
 * action event along.
 */
package keymap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetShortcutListener implements ActionListener {
	final ShortcutEditor owner;

	ResetShortcutListener(ShortcutEditor editor) {
		this.owner = editor;
	}

	public void actionPerformed(ActionEvent e) {
		owner.resetShortcut(e);
	}
}
