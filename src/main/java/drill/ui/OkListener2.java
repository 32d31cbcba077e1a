/*
 * Forwards each action event to PickSurfaceDialog.onOkClicked, which marks the dialog confirmed,
 * remembers the folder and hides it.
 */
package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for OK button.
 */
class OkListener2 implements ActionListener
{
   final PickSurfaceDialog dialog;
   
   OkListener2(PickSurfaceDialog dialog) {
      this.dialog = dialog;
   }
   @Override
   public void actionPerformed(ActionEvent e)
   {
      dialog.onOkClicked(e);
   }
}
