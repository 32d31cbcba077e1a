package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the button that switches back to the default folder.
 */
class UseDefaultListener implements ActionListener
{
   /**
    * Switches the dialog back to the preferences folder, which also disables this button and the
    * import button.
    */
   final PickSurfaceDialog dialog;
   
   UseDefaultListener(PickSurfaceDialog dialog) {
      this.dialog = dialog;
   }
   @Override
   public void actionPerformed(ActionEvent e)
   {
      dialog.setCurrentFolder(dialog.context.getAppPaths().getFolderPath());
   }
}
