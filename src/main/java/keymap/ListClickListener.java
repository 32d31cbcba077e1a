/*
 * Forwards mouse clicks on the shortcut list to ShortcutEditor.onListClicked, which handles
 * double-clicks.
 */
package keymap;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ListClickListener extends MouseAdapter {
	final ShortcutEditor owner;

	ListClickListener(ShortcutEditor editor) {
		this.owner = editor;
	}

	public void mouseClicked(MouseEvent e) {
		owner.onListClicked(e);
	}
}
