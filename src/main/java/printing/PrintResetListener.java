/*
 * Calls the print dialog's selectOneChart method on every action event, whatever its source,
 * without passing the event on.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintResetListener implements ActionListener {
	final ChartPrintDialog dialog;
	//****************************************************************
	PrintResetListener(ChartPrintDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.selectOneChart();
	}
}
