/*
 * Passes every action event, from any source, to the print dialog's onOverrideToggled handler,
 * with the event unchanged.
 */
package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintSetupListener implements ActionListener {
	final ChartPrintDialog dialog;
	//****************************************************************
	PrintSetupListener(ChartPrintDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onOverrideToggled(e);
	}
}
