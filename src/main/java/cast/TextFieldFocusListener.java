/*
 * Selects all of the owning field's text whenever it gains focus, so typing replaces the old
 * value. Losing focus does nothing.
 */
package cast;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class TextFieldFocusListener implements FocusListener {
	final ItemTextField owner;

	TextFieldFocusListener(ItemTextField outterObj){
	owner = outterObj;
	}

	public void focusGained(FocusEvent e){
		owner.selectAll();
	}

	public void focusLost(FocusEvent e){}
}
