/*
 * Routes each click of the dialog's help row button to EditorSetupDialog.openHelp, which opens the
 * help page in a browser.
 */
package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorSetupLaunchListener implements ActionListener {
   final EditorSetupDialog handler;

   EditorSetupLaunchListener(EditorSetupDialog editorSetupDialog) {
      this.handler = editorSetupDialog;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      this.handler.openHelp (actionEvent);
   }
}
