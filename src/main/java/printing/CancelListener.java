/*
 * Forwards each action event, such as a Cancel button click, unchanged to the owning dialog's
 * onCancel handler.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
  final QrChartPrintDialog dialog;

  CancelListener(QrChartPrintDialog aDialog) {
    dialog = aDialog;
  }

  @Override
  public void actionPerformed(ActionEvent aEvent) {
    dialog.onCancel(aEvent);
  }
  }
