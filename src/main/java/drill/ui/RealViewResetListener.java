/*
 * Forwards presses of the reset button to onSave, which stores the panel's choices as application
 * defaults.
 */
package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RealViewResetListener implements ActionListener {
   final PnlRealView owner;

   RealViewResetListener(PnlRealView owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      this.owner.onSave(e);
   }
}
