/*
 * Marks the panel modified on any sky combo action, so saveToDrill rewrites the grid settings.
 */
package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RealViewSkyListener implements ActionListener {
   final PnlRealView owner;

   RealViewSkyListener(PnlRealView owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      this.owner.modified = true;
   }
}
