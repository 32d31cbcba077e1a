/*
 * Passes every action event, from any source, to the print dialog's onConfirmSave handler, with
 * the event unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintColorListener implements ActionListener {
	final ChartPrintDialog dialog;
	//****************************************************************
	PrintColorListener(ChartPrintDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onConfirmSave(e);
	}
}
