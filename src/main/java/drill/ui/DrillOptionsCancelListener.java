/*
 * Hides the owning drill options dialog when Cancel is pressed, leaving every panel's edits
 * uncommitted.
 */
package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrillOptionsCancelListener implements ActionListener {
   final DrillOptionsDialog owner;

   DrillOptionsCancelListener(DrillOptionsDialog owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      this.owner.setVisible(false);
   }
}
