/*
 * When focus arrives, selects the whole text of its FloatTextField, so that new typing replaces
 * the old value.
 */
package app.widgets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FloatFocusListener extends FocusAdapter{
	final FloatTextField owner;
	
	FloatFocusListener(FloatTextField owner) {
		this.owner = owner;
	}

	@Override
	public void focusGained(FocusEvent e) {
		owner.setSelectionStart(0);
		owner.setSelectionEnd(owner.getText().length());
	}

}
