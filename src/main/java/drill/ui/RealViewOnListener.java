/*
 * Makes the texture preview editable whenever the alternate radio is chosen, matching print mode
 * on load.
 */
package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RealViewOnListener implements ActionListener {
   final PnlRealView owner;

   RealViewOnListener(PnlRealView owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      this.owner.previewPanel.setEditable(true);
   }
}
