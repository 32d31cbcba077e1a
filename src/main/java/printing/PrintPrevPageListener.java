/*
 * Passes every action event, from any source, to the print dialog's onBackToButtons handler, with
 * the event unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintPrevPageListener implements ActionListener {
	final ChartPrintDialog dialog;
	//****************************************************************
	PrintPrevPageListener(ChartPrintDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onBackToButtons(e);
	}
}
