/*
 * Handles the Close button by hiding the dialog, finishing the chart panel, rebuilding the stage
 * view, detaching the progress handler from the print job and resetting the drill's pages.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {


  final PrintDialog dialog;
  CloseButtonListener(PrintDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.setVisible(false);
    dialog.chartPanel.finish();
    dialog.reportSource.rebuild();
    dialog.printer.removeListener(dialog.printingHandler);
    dialog.context.resetPages();



  }


}
