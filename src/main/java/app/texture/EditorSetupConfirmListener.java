/*
 * Routes each click of the dialog's Ok button to EditorSetupDialog.confirmPath, which checks the
 * typed path and stores it when it exists.
 */
package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorSetupConfirmListener implements ActionListener {
   final EditorSetupDialog handler;

   EditorSetupConfirmListener(EditorSetupDialog editorSetupDialog) {
      this.handler = editorSetupDialog;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      this.handler.confirmPath (actionEvent);
   }
}
