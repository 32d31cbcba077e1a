/*
 * Routes each click on the button it is attached to, to EditorLauncherDialog.openSupportPage,
 * passing the event on unchanged.
 */
package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener implements ActionListener {
   final EditorLauncherDialog handler;

   SecondaryActionListener(EditorLauncherDialog editorLauncherDialog) {
      this.handler = editorLauncherDialog;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      this.handler.openSupportPage (actionEvent);
   }
}
