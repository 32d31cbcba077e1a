/*
 * Forwards presses of the editor's cancel button to closeWithConfirm, which may save before
 * hiding.
 */
package keymap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
	final ShortcutEditor owner;

	CancelListener(ShortcutEditor editor) {
		this.owner = editor;
	}

	public void actionPerformed(ActionEvent e) {
		owner.closeWithConfirm(e);
	}
}
