package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Class that handles the OK Button being pressed whilst in the dialog
class BackupOkListener implements ActionListener {
   /**
    * Only passes OK button clicks on to the dialog's onConfirm handler.
    */
   BackupDialog adaptee;

   BackupOkListener(BackupDialog adaptee) {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent ae) {
      adaptee.onConfirm(ae);
   }
}
