/*
 * A text field backed by AllowedCharsDocument, which passes every character until setAllowedChars
 * gives a set. Gaining focus selects all of the text.
 */
package app.widgets;

import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class FloatTextField extends JTextField {

	public FloatTextField() {
		super();
		try {
			installFocusListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void installFocusListener() {
		addFocusListener(new FloatFocusListener(this));
	}

	@Override
	protected Document createDefaultModel() {
		return new AllowedCharsDocument();
	}

	/**
	 * Returns 0 when the text does not parse, so an empty field and "0" read the same; "1.5" gives
	 * 1.5.
	 */
	public float getValue() {
		float value = 0;
		try {
			value = Float.parseFloat(getText());
		} catch (NumberFormatException e) {
			// nothing to do
		}
		return value;
	}

	public void setValue(int value) {
		setText(Integer.toString(value));
	}

	public void setFixedSize(Dimension size) {
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
	}

	/**
	 * The cast holds while the document is the AllowedCharsDocument from createDefaultModel.
	 */
	public void setAllowedChars(char[] allowedChars) {
		((AllowedCharsDocument)getDocument()).setAllowedChars(allowedChars);
	}
}
