package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Work-folder button handler; it opens the current work folder.
 */
class ExportListener implements ActionListener {
   final DefaultTextureMapPanel owner;

   ExportListener(final DefaultTextureMapPanel owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      owner.openWorkFolder();
   }
}
