/*
 * Filters text inserted into a document. Each of ten reserved file name characters is dropped with
 * a beep, and the rest pass on in order.
 */
package app.widgets;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class FileNameDocument extends PlainDocument {
	// override to remove any of the specified reserved / unauthorized characters for filename creation

	@Override
	public void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException {
		if (str == null) return;
		char[] charArray = str.toCharArray();
		int x= 0, i;
		char test;
		// x never passes i, so kept characters are packed to the front of the same array without
		// overwriting any unread one. For example, "a/b" becomes "ab" with x = 2.
		for (i = 0; i < charArray.length; i++) {
			test = charArray[i];
			if (test == '\\' || test == '/' || test == '|' || test == ':' || test == ';' || test == '*' || test == '"' || test == '?'
					|| test == '<' || test == '>') {
				Toolkit.getDefaultToolkit().beep();
			} else
				charArray[x++] = test;			
		}
		super.insertString(offs, new String(charArray, 0, x), a);
	}
}
