/*
 * Routes each click of the exporter dialog's close button to ExporterSetupDialog.onCloseClicked,
 * which hides it without saving the URL.
 */
package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExporterSetupCloseListener implements ActionListener {
   final ExporterSetupDialog handler;

   ExporterSetupCloseListener(ExporterSetupDialog exporterSetupDialog) {
      this.handler = exporterSetupDialog;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      this.handler.onCloseClicked (actionEvent);
   }
}
