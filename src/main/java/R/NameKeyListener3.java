package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NameKeyListener3 extends KeyAdapter {

	final SpotlightToolPanel owner;

	NameKeyListener3(SpotlightToolPanel owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void keyReleased(final KeyEvent event) {
		// Action keys and backspace are ignored, so deletions never send NameTyped.
		if((!event.isActionKey()) && (event.getKeyCode() != KeyEvent.VK_BACK_SPACE)) {
			owner.host.putString("NameTyped", owner.nameField.getText());
		}
	}
}
