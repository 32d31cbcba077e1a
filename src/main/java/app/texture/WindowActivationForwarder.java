/*
 * Window listener that refreshes the picker dialog's preview from the name field's current text
 * whenever the dialog becomes active.
 */
package app.texture;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowActivationForwarder extends WindowAdapter {
   final TexturePickerDialog owner;

   WindowActivationForwarder(final TexturePickerDialog owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void windowActivated(final WindowEvent e) {
      owner.showPreview(owner.nameField.getText());
   }
}
