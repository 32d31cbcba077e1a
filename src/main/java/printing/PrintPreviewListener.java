/*
 * Passes every action event, from any source, to the print dialog's onZoomOptions handler, with
 * the event unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintPreviewListener implements ActionListener {
	final ChartPrintDialog dialog;
	//****************************************************************
	PrintPreviewListener(ChartPrintDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onZoomOptions(e);
	}
}
