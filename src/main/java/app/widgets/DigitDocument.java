package app.widgets;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Minus signs are refused, so only non-negative values can be typed.
 */
class DigitDocument extends PlainDocument {
	// override to allow only bona fide ASCII numeric input
	// (drop any non-numeric characters with a beep)

	@Override
	public void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException {
		if (str == null) return;
		char[] charArray = str.toCharArray();
		int x= 0, i;
		char test;
		for (i = 0; i < charArray.length; i++) {
			test = Character.toUpperCase(charArray[i]);
			if (test >= '0' && test <= '9')
				charArray[x++] = test;
			else
				Toolkit.getDefaultToolkit().beep();
		}
		// Input with no digits inserts an empty string after its beeps.
		super.insertString(offs, new String(charArray, 0, x), a);
	}
}
