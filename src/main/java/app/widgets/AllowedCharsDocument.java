package app.widgets;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Null allowedChars lets every character through; an empty array refuses all.
 */
class AllowedCharsDocument extends PlainDocument {
	private char[] allowedChars = null;

	// override to include only those characters found in allowedChars...
	// if allowedChars is null, don't filter any characters
	// anything that doesn't pass the filter is dropped with a beep

	@Override
	public void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException {
		if (str == null) return;
		char[] charArray = str.toCharArray();
		int x= 0, i;
		char next;
		boolean isAllowed;
		for (i = 0; i < charArray.length; i++) {
			next = charArray[i];
			isAllowed = false;
			if (allowedChars == null)
				isAllowed = true;
			else {
				// Linear scan that stops at the first match; cost is input length times list
				// length.
				for (int j = 0; j < allowedChars.length && !isAllowed; j++) {
					if (allowedChars[j] == next)
						isAllowed = true;
				}
			}
			if (isAllowed) {
				charArray[x++] = next;
			} else
				Toolkit.getDefaultToolkit().beep();
		}
		// A fully refused paste inserts an empty string.
		super.insertString(offs, new String(charArray, 0, x), a);
	}

	public void setAllowedChars(char[] allowedChars) {
		// The caller's array is stored, not copied, so later edits to it change the filter.
		this.allowedChars = allowedChars;
	}
}
