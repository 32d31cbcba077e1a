/*
 * When the second number field gains focus, this selects the second radio button, so the dialog's
 * getValue reads that field.
 */
package app.model;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SecondOptionFocusListener extends FocusAdapter {
	final TransitionLengthDialog dialog;

	SecondOptionFocusListener(TransitionLengthDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public void focusGained(FocusEvent e) {
		dialog.secondOptionButton.setSelected(true);
	}
}
