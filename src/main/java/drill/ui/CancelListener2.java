/*
 * Forwards each action event to PickSurfaceDialog.onCancelClicked, which clears the confirmed flag
 * and hides the dialog without remembering the folder.
 */
package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for Cancel button.
 */
class CancelListener2 implements ActionListener
{
   final PickSurfaceDialog dialog;
   
   CancelListener2(PickSurfaceDialog dialog) {
      this.dialog = dialog;
   }
   @Override
   public void actionPerformed(ActionEvent e)
   {
      dialog.onCancelClicked(e);
   }
}
