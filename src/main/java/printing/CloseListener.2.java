package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends Close button clicks to the dialog's closeDialog.
 */
class CloseListener implements ActionListener {
  final QrChartPrintDialog dialog;

  CloseListener(QrChartPrintDialog aDialog) {
    dialog = aDialog;
  }

  @Override
  public void actionPerformed(ActionEvent aEvent) {
    dialog.closeDialog();
  }
  }
