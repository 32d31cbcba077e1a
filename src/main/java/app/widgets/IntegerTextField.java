/*
 * A text field limited to digits and minus signs by SignedIntegerDocument, which selects all of
 * its text on focus.
 */
package app.widgets;

import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class IntegerTextField extends JTextField {
	public IntegerTextField() {
		super();
		try {
			installFocusListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void installFocusListener() {
		addFocusListener(new IntegerFocusListener(this));
	}

	@Override
	protected Document createDefaultModel() {
		return new SignedIntegerDocument();
	}

	/**
	 * The filter lets through text such as "1-2" or a lone "-", which parseInt rejects, so 0 is
	 * returned; "-42" gives -42.
	 */
	public int getValue() {
		int value = 0;
		try {
			value = Integer.parseInt(getText());
		} catch (java.lang.NumberFormatException e) {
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

}
