package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event unchanged to the dialog's selectThumbnails handler, whatever its
 * source.
 */
class PrintOptionsListener implements ActionListener {
	final ChartPrintDialog dialog;
	//****************************************************************
	PrintOptionsListener(ChartPrintDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.selectThumbnails(e);
	}
}
