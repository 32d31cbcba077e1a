/*
 * Routes each click on the button it is attached to, to EditorLauncherDialog.launch, passing the
 * event on unchanged.
 */
package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionListener implements ActionListener {
   final EditorLauncherDialog handler;

   PrimaryActionListener(EditorLauncherDialog editorLauncherDialog) {
      this.handler = editorLauncherDialog;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      this.handler.launch (actionEvent);
   }
}
