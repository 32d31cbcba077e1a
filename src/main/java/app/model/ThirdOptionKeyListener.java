/*
 * Selects the third radio button whenever a key is typed into the third field, so the selection
 * follows the value being edited.
 */
package app.model;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ThirdOptionKeyListener extends KeyAdapter {
	final TransitionLengthDialog dialog;

	ThirdOptionKeyListener(TransitionLengthDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public void keyTyped(KeyEvent e) {
		dialog.thirdOptionButton.setSelected(true);
	}
}
