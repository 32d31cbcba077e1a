/*
 * Marks the panel modified on any venue combo action, so saveToDrill rewrites the grid settings.
 */
package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RealViewVenueListener implements ActionListener {
   final PnlRealView owner;

   RealViewVenueListener(PnlRealView owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      this.owner.modified = true;
   }
}
