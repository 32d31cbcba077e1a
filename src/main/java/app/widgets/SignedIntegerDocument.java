package app.widgets;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Minus signs pass at any position and in any number; parsing is left to the field.
 */
class SignedIntegerDocument extends PlainDocument {
	// override to allow only bona fide ASCII digits and the minus sign
	// (drop any other characters with a beep)

	@Override
	public void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException {
		if (str == null) return;
		char[] charArray = str.toCharArray();
		int x= 0, i;
		char test;
		for (i = 0; i < charArray.length; i++) {
			// Upper-casing does not change digits or '-'.
			test = Character.toUpperCase(charArray[i]);
			// The non-short-circuit | works like || here since both sides are plain booleans.
			if ((test >= '0' && test <= '9') | test == '-')
				charArray[x++] = test;
			else
				Toolkit.getDefaultToolkit().beep();
		}
		super.insertString(offs, new String(charArray, 0, x), a);
	}
}
