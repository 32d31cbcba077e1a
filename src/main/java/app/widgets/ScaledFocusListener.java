/*
 * When focus arrives, selects all the text of its ScaledTextField, so that typing replaces the old
 * number.
 */
package app.widgets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ScaledFocusListener extends FocusAdapter{
	final ScaledTextField owner;
	
	ScaledFocusListener(ScaledTextField owner) {
		this.owner = owner;
	}

	@Override
	public void focusGained(FocusEvent e) {
		owner.setSelectionStart(0);
		owner.setSelectionEnd(owner.getText().length());
	}

}
