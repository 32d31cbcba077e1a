package app.track;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Input value field key listener. */
class ValueKeyListener extends KeyAdapter {
	/** Local reference to owner. */
	final ManualAnimatorPanel owner;

	/**
	 * Key events go to the panel's handlers.
	 */
	ValueKeyListener(ManualAnimatorPanel owner) {
		super();
		this.owner = owner;
	}

	/** Respond to the Key Pressed event.  This is used to
		allow the user to type integer values directly 
		but allows the use of the left cursor key as well. */
	@Override
	public void keyPressed(KeyEvent e) {
		// Press handles the arrow and space keys.
		owner.handleKey(e);
	}

	/** Submit typed digits on release. */
	@Override
	public void keyReleased(KeyEvent e) {
		// Digits are read on release, after the text field has taken the key.
		owner.handleDigitKey(e);
	}
}
