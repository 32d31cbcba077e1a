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
		// Action keys are ignored, so only keys that can change the text send NameTyped.
		if(!event.isActionKey()) {
			owner.host.putString("NameTyped", owner.nameField.getText());
		}
	}
}
