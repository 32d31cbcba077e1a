/*
 * A text field that accepts only the digits 0 to 9 through DigitDocument and selects its whole
 * text on focus.
 */
package app.widgets;

import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class ScaledTextField extends JTextField {
	private float scale = 1;
	public ScaledTextField() {
		super();
		try {
			installFocusListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void installFocusListener() {
		addFocusListener(new ScaledFocusListener(this));
	}

	@Override
	protected Document createDefaultModel() {
		return new DigitDocument();
	}

	public int getValue() {
		int value = 0;
		try {
			// The filter admits only digits, but a value past the int range, such as
			// "99999999999", fails to parse and returns 0, as does an empty field.
			value = Integer.parseInt(getText());
		} catch(java.lang.NumberFormatException e) {
			// nothing to do
		}
		return value;
	}

	public void setValue(int value) {
		setText(Integer.toString(value));
	}

	public void setFixedSize(Dimension size) {
		// Each side is multiplied by scale and rounded; scale is 1 and no method here changes it,
		// so 80 by 20 stays 80 by 20.
		Dimension scaledSize = new Dimension(Math.round(size.width * scale),
				Math.round(size.height * scale));
		setPreferredSize(scaledSize);
		setMinimumSize(scaledSize);
		setMaximumSize(scaledSize);
	}

}
