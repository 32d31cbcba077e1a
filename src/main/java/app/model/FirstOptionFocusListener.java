/*
 * When the first number field gains focus, this selects the first radio button, so the dialog's
 * getValue reads that field.
 */
package app.model;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FirstOptionFocusListener extends FocusAdapter {
	final TransitionLengthDialog dialog;

	FirstOptionFocusListener(TransitionLengthDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public void focusGained(FocusEvent e) {
		dialog.firstOptionButton.setSelected(true);
	}
}
