/*
 * Forwards each action event from its button to PickSurfaceDialog.onApplyClicked, which either
 * copies the shown file or imports one.
 */
package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the import button.
 */
class ApplyListener2 implements ActionListener
{
   final PickSurfaceDialog dialog;
   
   ApplyListener2(PickSurfaceDialog dialog) {
      this.dialog = dialog;
   }
   @Override
   public void actionPerformed(ActionEvent e)
   {
      dialog.onApplyClicked(e);
   }
}
