package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Handles the cancle button being pressed whilst in the dialog
class PageCancelListener implements ActionListener {
   /**
    * Hides the editor without copying the working list back into the project.
    */
   PageTabEditor adaptee;

   PageCancelListener(PageTabEditor adaptee) {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent ae) {
      PageTabEditor.forwardHide(adaptee, ae);
   }
}
