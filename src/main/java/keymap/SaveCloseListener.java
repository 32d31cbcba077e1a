/*
 * Forwards presses of the editor's apply button to saveAndClose, which saves and hides.
 */
package keymap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveCloseListener implements ActionListener {
	final ShortcutEditor owner;

	SaveCloseListener(ShortcutEditor editor) {
		this.owner = editor;
	}

	public void actionPerformed(ActionEvent e) {
		owner.saveAndClose(e);
	}
}
