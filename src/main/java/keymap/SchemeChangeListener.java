/*
 * Forwards item events from the editor's scheme combo box to ShortcutEditor.onSchemeChanged for
 * redisplay.
 */
package keymap;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SchemeChangeListener implements ItemListener {
	final ShortcutEditor owner;

	SchemeChangeListener(ShortcutEditor editor) {
		this.owner = editor;
	}

	public void itemStateChanged(ItemEvent e) {
		owner.onSchemeChanged(e);
	}
}
