package printing;

import com.wildcrest.j2printerworks.PrintingEventHandler;

import app.core.StringResources;

/**
 * Connects print job events to the dialog, switching between the progress and buttons cards and
 * passing on the final result.
 */
final class ProgressHandler extends PrintingEventHandler {
  final QrChartPrintDialog dialog;

  ProgressHandler(QrChartPrintDialog aDialog) {
    super();
    dialog = aDialog;
  }

  /**
   * Show the progress card with the page being printed.
   *
   * @param page the current page number
   */
  @Override
  public void pageStart(int page) {
    // Every page start shows the progress card again, so the Cancel button is there while printing
    // runs.
    dialog.cardLayout.show(dialog.cardPanel, "progress"); //$NON-NLS-1$
    dialog.progressLabel.setText(StringResources.getString("printer.ChartPrinter.3") //$NON-NLS-1$
        + page);
  }

  /**
   * Switch back to the buttons and report that printing is done.
   */
  @Override
  public void printingDone() {
    dialog.cardLayout.show(dialog.cardPanel, "buttons"); //$NON-NLS-1$
    dialog.fireAction("DONE"); //$NON-NLS-1$
  }

  /**
   * Report that the print dialog was cancelled.
   */
  @Override
  public void printDialogCanceled() {
    // A cancelled print dialog leaves the cards as they are and only reports the result.
    dialog.fireAction("CANCELLED"); //$NON-NLS-1$
  }

  /**
   * Report that the print preview is done.
   */
  @Override
  public void printPreviewDone() {
    dialog.fireAction("DONE"); //$NON-NLS-1$
  }
  }
