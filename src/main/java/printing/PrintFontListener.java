package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event unchanged to the dialog's onPreviousSelected handler.
 */
class PrintFontListener implements ActionListener {
	final ChartPrintDialog dialog;
	//****************************************************************
	PrintFontListener(ChartPrintDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onPreviousSelected(e);
	}
}
