/*
 * A text field whose UpperAlphaDocument uppercases typed letters and drops anything outside A to
 * Z, so "ab1" is stored as "AB". Gaining focus selects the whole text.
 */
package app.widgets;

import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 *
 * a textfield that accepts only alphabetic input, converted to upper case.
 *
 */

public class UpperAlphaTextField extends JTextField {

	public UpperAlphaTextField() {
		super();
		try {
			installFocusListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void installFocusListener() {
		addFocusListener(new UpperAlphaFocusListener(this));
	}

	/**
	 * Called from UpperAlphaFocusListener; the event it receives does not affect the selection.
	 */
	final void selectAll(FocusEvent e) {
		setSelectionStart(0);
		setSelectionEnd(getText().length());
	}

	@Override
	protected Document createDefaultModel() {
		return new UpperAlphaDocument();
	}

}
