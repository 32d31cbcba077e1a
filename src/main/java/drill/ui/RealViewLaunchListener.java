/*
 * Forwards presses of the browse button to launchDrillEditor, which opens the options dialog's
 * plugin page.
 */
package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RealViewLaunchListener implements ActionListener {
   final PnlRealView owner;

   RealViewLaunchListener(PnlRealView owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      this.owner.launchDrillEditor(e);
   }
}
