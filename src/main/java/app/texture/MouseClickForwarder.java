/*
 * Mouse adapter that sends each click to the picker dialog's onListClick; other mouse events keep
 * the adapter's empty defaults.
 */
package app.texture;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickForwarder extends MouseAdapter {
   final TexturePickerDialog owner;

   MouseClickForwarder(final TexturePickerDialog owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void mouseClicked(final MouseEvent e) {
      owner.onListClick(e);
   }
}
