/*
 * Selects the second radio button whenever a key is typed into the second field, so the selection
 * follows the value being edited.
 */
package app.model;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SecondOptionKeyListener extends KeyAdapter {
	final TransitionLengthDialog dialog;

	SecondOptionKeyListener(TransitionLengthDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public void keyTyped(KeyEvent e) {
		dialog.secondOptionButton.setSelected(true);
	}
}
