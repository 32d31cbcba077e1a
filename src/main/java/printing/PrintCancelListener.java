/*
 * Passes every action event, from any source, to the print dialog's onZoomChanged handler, with
 * the event unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintCancelListener implements ActionListener {
	final ChartPrintDialog dialog;
	//****************************************************************
	PrintCancelListener(ChartPrintDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onZoomChanged(e);
	}
}
