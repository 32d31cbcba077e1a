/*
 * Sends each click on the Ground check box to ViewOptionsPanel.selectSkyIfNoneSelected, which
 * re-ticks Sky when every box is clear.
 */
package app.ui.camera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroundCheckListener implements ActionListener {
   final ViewOptionsPanel handler;

   GroundCheckListener(ViewOptionsPanel viewOptionsPanel) {
      this.handler = viewOptionsPanel;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      this.handler.selectSkyIfNoneSelected();
   }
}
