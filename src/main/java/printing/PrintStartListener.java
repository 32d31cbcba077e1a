/*
 * Calls the print dialog's closeDialog method on every action event, whatever its source, without
 * passing the event on.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintStartListener implements ActionListener {
	final ChartPrintDialog dialog;
	//****************************************************************
	PrintStartListener(ChartPrintDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.closeDialog();		
	}
}
