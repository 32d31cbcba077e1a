/*
 * Forwards each action event, such as a Print button click, unchanged to the owning dialog's
 * onPrint handler.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintListener implements ActionListener {
  final QrChartPrintDialog dialog;

  PrintListener(QrChartPrintDialog aDialog) {
    dialog = aDialog;
  }

  @Override
  public void actionPerformed(ActionEvent aEvent) {
    dialog.onPrint(aEvent);
  }
  }
