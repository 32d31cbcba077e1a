package printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action event unchanged to the dialog's onSaveAction handler, whatever its
 * source.
 */
class PrintRefreshListener implements ActionListener {
	final ChartPrintDialog dialog;
	//****************************************************************
	PrintRefreshListener(ChartPrintDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onSaveAction(e);
	}
}
