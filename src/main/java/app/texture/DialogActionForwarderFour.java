/*
 * Action listener that passes each action event unchanged to the picker dialog's onPickFile, so
 * the dialog handles it.
 */
package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionForwarderFour implements ActionListener {
   final TexturePickerDialog owner;

   DialogActionForwarderFour(final TexturePickerDialog owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      owner.onPickFile(e);
   }
}
