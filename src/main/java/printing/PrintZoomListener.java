/*
 * Passes every action event, from any source, to the print dialog's onNotesToggled handler, with
 * the event unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintZoomListener implements ActionListener {
	final ChartPrintDialog dialog;
	//****************************************************************
	PrintZoomListener(ChartPrintDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onNotesToggled(e);
	}
}
