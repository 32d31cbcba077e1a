/*
 * Forwards presses of the ground button to the panel's onPickGround, which picks or clears the
 * ground texture.
 */
package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RealViewGroundListener implements ActionListener {
   final PnlRealView owner;

   RealViewGroundListener(PnlRealView owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      this.owner.onPickGround(e);
   }
}
