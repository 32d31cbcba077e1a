/*
 * Sends each click on the Sky check box to ViewOptionsPanel.selectSkyIfNoneSelected, so unticking
 * Sky while alone re-ticks it.
 */
package app.ui.camera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SkyCheckListener implements ActionListener {
   final ViewOptionsPanel handler;

   SkyCheckListener(ViewOptionsPanel viewOptionsPanel) {
      this.handler = viewOptionsPanel;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      this.handler.selectSkyIfNoneSelected();
   }
}
