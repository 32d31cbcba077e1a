/*
 * Closes the given print dialog whenever a control it is registered on fires an action.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QrCloseListener implements ActionListener {
  final QrChartPrintDialog dialog;

  QrCloseListener(QrChartPrintDialog aDialog) {
    dialog = aDialog;
  }

  @Override
  public void actionPerformed(ActionEvent aEvent) {
    // The event's details are ignored, so any action closes the same dialog.
    dialog.closeDialog();
  }
  }
