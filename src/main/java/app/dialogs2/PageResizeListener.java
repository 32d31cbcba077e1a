package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Handles the Resize button being pressed whilst in the dialog
class PageResizeListener implements ActionListener {
   /**
    * Passes Resize clicks on to onResize, which asks for a value and adds an entry.
    */
   PageTabEditor adaptee;

   PageResizeListener(PageTabEditor adaptee) {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent ae) {
      adaptee.onResize(ae);
   }
}
