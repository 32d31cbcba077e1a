package app.dialogs2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Handles the Run button being pressed whilst in the dialog
class BackupRunListener implements ActionListener {
   /**
    * Only passes Run button clicks on to onRun, which opens the options dialog.
    */
   BackupDialog adaptee;

   BackupRunListener(BackupDialog adaptee) {
      this.adaptee = adaptee;
   }

   public void actionPerformed(ActionEvent ae) {
      adaptee.onRun(ae);
   }
}
