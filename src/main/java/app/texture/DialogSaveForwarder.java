/*
 * Action listener that ignores the event's details and points the picker dialog at the current
 * path from its context's application paths.
 */
package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogSaveForwarder implements ActionListener {
   final TexturePickerDialog owner;

   DialogSaveForwarder(final TexturePickerDialog owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      owner.setFolder(owner.context.getAppPaths().getCurrentPath());
   }
}
