/*
 * Passes every action event, from any source, to the print dialog's onPreviewAction handler, with
 * the event unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintPageListener implements ActionListener {
	final ChartPrintDialog dialog;
	//****************************************************************
	PrintPageListener(ChartPrintDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onPreviewAction(e);
	}
}
