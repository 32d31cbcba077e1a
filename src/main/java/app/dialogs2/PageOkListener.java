package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Handles the OK Button being pressed whilst in the dialog
class PageOkListener implements ActionListener {
   /**
    * Passes OK clicks on to onOk, which commits the edits into the project.
    */
   PageTabEditor adaptee;

   PageOkListener(PageTabEditor adaptee) {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent ae) {
      adaptee.onOk(ae);
   }
}
