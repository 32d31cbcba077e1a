/*
 * Routes each click of the exporter dialog's Ok button to ExporterSetupDialog.onSaveClicked, which
 * stores the URL and hides the dialog.
 */
package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExporterSetupSaveListener implements ActionListener {
   final ExporterSetupDialog handler;

   ExporterSetupSaveListener(ExporterSetupDialog exporterSetupDialog) {
      this.handler = exporterSetupDialog;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      this.handler.onSaveClicked (actionEvent);
   }
}
