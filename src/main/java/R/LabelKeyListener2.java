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
		// Arrow, function and backspace keys are skipped so that only text-adding keys send the
		// label.
		if((!event.isActionKey()) && (event.getKeyCode() != KeyEvent.VK_BACK_SPACE)) {
			owner.host.putString("LabelTyped", owner.labelField.getText());
		}
	}
}
