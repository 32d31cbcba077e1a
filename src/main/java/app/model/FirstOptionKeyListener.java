/*
 * Selects the first radio button whenever a key is typed into the first field, so the selection
 * follows the value being edited.
 */
package app.model;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FirstOptionKeyListener extends KeyAdapter {
	final TransitionLengthDialog dialog;

	FirstOptionKeyListener(TransitionLengthDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public void keyTyped(KeyEvent e) {
		dialog.firstOptionButton.setSelected(true);
	}
}
