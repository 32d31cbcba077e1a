/*
 * Routes each click of the dialog's detect button to EditorSetupDialog.onDetectClicked, which
 * rescans the fixed install folders and fills the path field.
 */
package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorSetupDetectListener implements ActionListener {
   final EditorSetupDialog handler;

   EditorSetupDetectListener(EditorSetupDialog editorSetupDialog) {
      this.handler = editorSetupDialog;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      this.handler.onDetectClicked (actionEvent);
   }
}
