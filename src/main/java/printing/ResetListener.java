package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends Reset button clicks to the dialog's onReset handler.
 */
class ResetListener implements ActionListener {
  final QrChartPrintDialog dialog;

  ResetListener(QrChartPrintDialog aDialog) {
    dialog = aDialog;
  }

  @Override
  public void actionPerformed(ActionEvent aEvent) {
    dialog.onReset(aEvent);
  }
  }
