/*
 * Calls the print dialog's selectPrintAll method on every action event, whatever its source,
 * without passing the event on.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintFinishListener implements ActionListener {
	final ChartPrintDialog dialog;
	//****************************************************************
	PrintFinishListener(ChartPrintDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.selectPrintAll();
	}
}
