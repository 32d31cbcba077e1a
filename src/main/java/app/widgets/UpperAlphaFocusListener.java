/*
 * Passes focus gain to the field's selectAll, which selects all of its current text.
 */
package app.widgets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class UpperAlphaFocusListener extends FocusAdapter{
	final UpperAlphaTextField owner;

	UpperAlphaFocusListener(UpperAlphaTextField owner) {
		this.owner = owner;
	}

	@Override
	public void focusGained(FocusEvent e) {
		owner.selectAll(e);
	}

}
