/*
 * Passes every action event, from any source, to the print dialog's onBulkActionChanged handler,
 * with the event unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintHelpListener implements ActionListener {
	final ChartPrintDialog dialog;
	//****************************************************************
	PrintHelpListener(ChartPrintDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onBulkActionChanged(e);
	}
}
