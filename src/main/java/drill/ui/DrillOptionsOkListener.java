/*
 * Routes OK presses to the owning dialog's onOk, which commits every tab and closes the dialog.
 */
package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DrillOptionsOkListener implements ActionListener {
   final DrillOptionsDialog owner;

   DrillOptionsOkListener(DrillOptionsDialog owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      this.owner.onOk(e);
   }
}
