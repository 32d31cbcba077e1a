/*
 * When focus arrives, selects all the text of its IntegerTextField, so that typing replaces the
 * old value entirely.
 */
package app.widgets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class IntegerFocusListener extends FocusAdapter{
	final IntegerTextField owner;
	
	IntegerFocusListener(IntegerTextField owner) {
		this.owner = owner;
	}

	@Override
	public void focusGained(FocusEvent e) {
		owner.setSelectionStart(0);
		owner.setSelectionEnd(owner.getText().length());
	}

}
