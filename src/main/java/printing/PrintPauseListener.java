/*
 * Passes every action event, from any source, to the print dialog's onSymbolChanged handler, with
 * the event unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintPauseListener implements ActionListener {
	final ChartPrintDialog dialog;
	//****************************************************************
	PrintPauseListener(ChartPrintDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onSymbolChanged(e);
	}
}
