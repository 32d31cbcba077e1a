package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event unchanged to the dialog's onNextSelected handler, whatever its
 * source.
 */
class PrintMarginListener implements ActionListener {
	final ChartPrintDialog dialog;
	//****************************************************************
	PrintMarginListener(ChartPrintDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onNextSelected(e);
	}
}
