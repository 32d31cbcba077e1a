package R;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LabelKeyListener2 extends KeyAdapter {

	final SpotlightToolPanel owner;

	LabelKeyListener2(SpotlightToolPanel owner) {
		super();

		this.owner = owner;
	}

	@Override
	public void keyReleased(final KeyEvent event) {
		// Arrow and function keys are skipped so that only keys that can change the text send the
		// label.
		if(!event.isActionKey()) {
			owner.host.putString("LabelTyped", owner.labelField.getText());
		}
	}
}
