/*
 * Focus listener that hands each focus gain to its owning field so the field selects all of its
 * text.
 */
package app.widgets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SelectAllFocusListener extends FocusAdapter {
   final SelectAllTextField owner;

   SelectAllFocusListener(SelectAllTextField owner) {
      super();
      this.owner = owner;
   }

   public void focusGained(FocusEvent e) {
      owner.selectAllOnFocus(e);
   }
}
