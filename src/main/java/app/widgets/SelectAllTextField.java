/*
 * Numeric text field that selects all its text on gaining focus, filters input through
 * NumericDocument, and reads or writes its value as a number.
 */
package app.widgets;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class SelectAllTextField extends JTextField {
   public SelectAllTextField() {
      super();

      try {
         registerListeners();
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   private void registerListeners() {
      addFocusListener(new SelectAllFocusListener(this));
   }

   void selectAllOnFocus(FocusEvent e) {
      setSelectionStart(0);
      // Selecting from 0 to the text length means the next keystroke replaces the whole value.
      setSelectionEnd(getText().length());
   }

   protected Document createDefaultModel() {
      return new NumericDocument();
   }

   public float getFloatValue() {
      try {
         return Float.parseFloat(getText());
      } catch (NumberFormatException nfe) {
         // Empty or unparsable text, e.g. "-" or "1.2.3", gives 0.0 instead of an exception.
         return 0.0f;
      }
   }

   public void setDoubleValue(double newValue) {
      // BigDecimal.valueOf rejects NaN and infinities, so those are written with Double.toString.
      if (Double.isNaN(newValue) || Double.isInfinite(newValue)) {
         setText(Double.toString(newValue));
      } else {
         // toPlainString avoids exponent form: 1.0E-7 is written as 0.00000010.
         setText(BigDecimal.valueOf(newValue).toPlainString());
      }
   }

   /**
    * Fix the preferred, minimum and maximum size of the field to the given
    * dimension.
    */
   public void setFixedSize(Dimension dimension) {
      setPreferredSize(dimension);
      setMinimumSize(dimension);
      setMaximumSize(dimension);
   }
}
