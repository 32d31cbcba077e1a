/*
 * Makes the texture preview read-only whenever the standard radio is chosen, without marking the
 * panel modified.
 */
package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RealViewOffListener implements ActionListener {
   final PnlRealView owner;

   RealViewOffListener(PnlRealView owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      this.owner.previewPanel.setEditable(false);
   }
}
