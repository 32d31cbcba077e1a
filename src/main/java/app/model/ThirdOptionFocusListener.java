/*
 * When the third number field gains focus, this selects the third radio button, so the dialog's
 * getValue reads that field.
 */
package app.model;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ThirdOptionFocusListener extends FocusAdapter {
	final TransitionLengthDialog dialog;

	ThirdOptionFocusListener(TransitionLengthDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public void focusGained(FocusEvent e) {
		dialog.thirdOptionButton.setSelected(true);
	}
}
