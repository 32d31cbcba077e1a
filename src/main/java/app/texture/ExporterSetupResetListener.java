/*
 * Routes each click of the exporter dialog's reset button to ExporterSetupDialog.onResetClicked,
 * which restores the recommended URL into the field.
 */
package app.texture;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExporterSetupResetListener implements ActionListener {
   final ExporterSetupDialog handler;

   ExporterSetupResetListener(ExporterSetupDialog exporterSetupDialog) {
      this.handler = exporterSetupDialog;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      this.handler.onResetClicked (actionEvent);
   }
}
