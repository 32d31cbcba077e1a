package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Handles the cancle button being pressed whilst in the dialog
class BackupCancelListener implements ActionListener {
   /**
    * Closes the dialog without a backup, using the package-level forwarder to reach the private
    * hide method.
    */
   BackupDialog adaptee;

   BackupCancelListener(BackupDialog adaptee) {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent ae) {
      BackupDialog.forwardHide(adaptee, ae);
   }
}
