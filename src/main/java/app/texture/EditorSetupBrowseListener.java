/*
 * Routes each click of the dialog's browse button to EditorSetupDialog.onBrowse, which asks for an
 * editor executable and fills the path field.
 */
package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorSetupBrowseListener implements ActionListener {
   final EditorSetupDialog handler;

   EditorSetupBrowseListener(EditorSetupDialog editorSetupDialog) {
      this.handler = editorSetupDialog;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      this.handler.onBrowse (actionEvent);
   }
}
