/*
 * Passes every action event, from any source, to the print dialog's onShowInfo handler, with the
 * event unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintNextPageListener implements ActionListener {
	final ChartPrintDialog dialog;
	//****************************************************************
	PrintNextPageListener(ChartPrintDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onShowInfo(e);
	}
}
