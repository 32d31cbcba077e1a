/*
 * Forwards the OK button's action event to the dialog's onOk, which sets the confirmed flag and
 * hides the dialog.
 */
package app.printer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
	final ZoomPrintOptionsDialog dialog;

	OkListener(ZoomPrintOptionsDialog dialogModel) {
		this.dialog = dialogModel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.onOk(e);
	}
}
