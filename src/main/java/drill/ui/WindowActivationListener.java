package drill.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener for changes in the dialog's window activation state.
 */
class WindowActivationListener extends WindowAdapter
{
   /**
    * Reselects the field's file on each activation. The list is rebuilt, so files added outside
    * the dialog show up.
    */
   final PickSurfaceDialog dialog;
   
   WindowActivationListener(PickSurfaceDialog dialog) {
      this.dialog = dialog;
   }
   @Override
   public void windowActivated(WindowEvent e)
   {
      dialog.selectSurface(dialog.fileNameField.getText());
   }
}
