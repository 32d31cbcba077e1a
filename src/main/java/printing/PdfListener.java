/*
 * Forwards each action event, such as an Export PDF button click, unchanged to the owning dialog's
 * onPdf handler.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PdfListener implements ActionListener {
  final QrChartPrintDialog dialog;

  PdfListener(QrChartPrintDialog aDialog) {
    dialog = aDialog;
  }

  @Override
  public void actionPerformed(ActionEvent aEvent) {
    dialog.onPdf(aEvent);
  }
  }
