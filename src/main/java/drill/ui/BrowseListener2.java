/*
 * Forwards each action event to PickSurfaceDialog.onBrowseClicked, which opens a file dialog and
 * may switch the listed folder.
 */
package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for Browse button.
 */
class BrowseListener2 implements ActionListener
{
   final PickSurfaceDialog dialog;
   
   BrowseListener2(PickSurfaceDialog dialog) {
      this.dialog = dialog;
   }
   @Override
   public void actionPerformed(ActionEvent e)
   {
      dialog.onBrowseClicked(e);
   }
}
