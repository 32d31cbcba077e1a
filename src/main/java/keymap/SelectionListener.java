/*
 * Forwards selection changes in the editor's shortcut list to onSelectionChanged, which refreshes
 * the buttons' enabled state.
 */
package keymap;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener implements ListSelectionListener {
	final ShortcutEditor owner;

	SelectionListener(ShortcutEditor editor) {
		this.owner = editor;
	}

	public void valueChanged(ListSelectionEvent e) {
		owner.onSelectionChanged(e);
	}
}
