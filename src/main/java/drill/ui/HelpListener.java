/*
 * Forwards each action event to PickSurfaceDialog.onHelpClicked, which opens the application's
 * surface folder through UriOpener and ignores failures.
 */
package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for Help button.
 */
class HelpListener implements ActionListener
{
   final PickSurfaceDialog dialog;
   
   HelpListener(PickSurfaceDialog dialog) {
      this.dialog = dialog;
   }
   @Override
   public void actionPerformed(ActionEvent e)
   {
      dialog.onHelpClicked(e);
   }
}
