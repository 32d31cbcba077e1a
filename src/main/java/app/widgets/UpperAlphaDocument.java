package app.widgets;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Lowercase letters pass after upper-casing; rejected characters are dropped one by one, so "a1b"
 * inserts "AB" with one beep.
 */
class UpperAlphaDocument extends PlainDocument {
	// override to allow only bona fide ASCII alpha input....
	// but automatically translate to all-caps input
	// (drop any non-alpha characters with a beep)

	@Override
	public void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException {
		if (str == null) return;
		char[] charArray = str.toCharArray();
		int x= 0, i;
		char test;
		for (i = 0; i < charArray.length; i++) {
			test = Character.toUpperCase(charArray[i]);
			if (test >= 'A' && test <= 'Z') {
				// Writes over the same array; x never passes i, so no unread character is lost.
				charArray[x++] = test;
			} else
				Toolkit.getDefaultToolkit().beep();
		}
		// An input with no valid characters still inserts an empty string.
		super.insertString(offs, new String(charArray, 0, x), a);
	}
}
