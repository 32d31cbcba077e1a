package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Handles the Delete button being pressed whilst in the dialog
class PageDeleteListener implements ActionListener {
   /**
    * Passes Delete clicks on to onDelete, which removes the selected row.
    */
   PageTabEditor adaptee;

   PageDeleteListener(PageTabEditor adaptee) {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent ae) {
      adaptee.onDelete(ae);
   }
}
