/*
 * Forwards key-typed events, not key releases, to the owning ActivationCodePanel's onKeyReleased
 * handler.
 */
package activator.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyTypedForwarder extends KeyAdapter {
	final ActivationCodePanel owner;
	
	KeyTypedForwarder(ActivationCodePanel owner) {
		this.owner = owner;
	}
	
	@Override
	public void keyTyped(KeyEvent event) {
		owner.onKeyReleased(event);
	}
}
