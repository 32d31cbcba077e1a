/*
 * Forwards presses of the surface button to onPickSurface, which picks or clears the surface
 * texture.
 */
package drill.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RealViewSurfaceListener implements ActionListener {
   final PnlRealView owner;

   RealViewSurfaceListener(PnlRealView owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      this.owner.onPickSurface(e);
   }
}
