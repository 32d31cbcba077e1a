package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends Save Settings button clicks to the dialog's onSaveSettings handler.
 */
class ResetListener implements ActionListener {
  final QrChartPrintDialog dialog;

  ResetListener(QrChartPrintDialog aDialog) {
    dialog = aDialog;
  }

  @Override
  public void actionPerformed(ActionEvent aEvent) {
    dialog.onSaveSettings(aEvent);
  }
  }
