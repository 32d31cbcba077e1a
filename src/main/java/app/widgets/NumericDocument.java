package app.widgets;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class NumericDocument extends PlainDocument {
   /**
    * Filters every insertion, including pasted and programmatic text.
    */
   public void insertString(int offset, String s, AttributeSet a) throws BadLocationException {
      // Ignore null input.
      if (s == null) {
         return;
      }

      // Keep only digits, '.' and '-' (uppercased first); beep on anything
      // else.
      char[] existing = s.toCharArray();
      char[] filtered = new char[existing.length];
      int count = 0;

      for (int i = 0; i < existing.length; i++) {
         // Uppercasing does not change which characters pass the test.
         char c = Character.toUpperCase(existing[i]);

         // Signs and dots are not position-checked, so text such as "1-2." can still form.
         if ((c >= '0' && c <= '9') | c == '.' | c == '-') {
            filtered[count++] = c;
         } else {
            // One beep per rejected character, so a long rejected paste beeps many times.
            Toolkit.getDefaultToolkit().beep();
         }
      }

      // Allow superclasses to insert the filtered string.
      super.insertString(offset, new String(filtered, 0, count), a);
   }
}
