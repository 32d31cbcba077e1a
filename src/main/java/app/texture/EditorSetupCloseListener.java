/*
 * Routes each click of the dialog's close button to EditorSetupDialog.closeDialog, which hides the
 * dialog without saving the path field.
 */
package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorSetupCloseListener implements ActionListener {
   final EditorSetupDialog handler;

   EditorSetupCloseListener(EditorSetupDialog editorSetupDialog) {
      this.handler = editorSetupDialog;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      this.handler.closeDialog (actionEvent);
   }
}
