/*
 * List selection listener that hands every selection change, including adjusting ones, to the
 * picker dialog's onSelectionChanged.
 */
package app.texture;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionForwarder implements ListSelectionListener {
   final TexturePickerDialog owner;

   SelectionForwarder(final TexturePickerDialog owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void valueChanged(final ListSelectionEvent e) {
      owner.onSelectionChanged(e);
   }
}
